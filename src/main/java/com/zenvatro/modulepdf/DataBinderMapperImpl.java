/*
 * Reuses com.torvato.lib_base's data-binding mapper in this module, unchanged.
 */
package com.zenvatro.modulepdf;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
