/*
 * Reuses the base library's data-binding mapper unchanged, under this package's name.
 */
package com.dev.module_image_processing;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
