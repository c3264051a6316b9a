/*
 * Extends com.torvato.lib_base.DataBinderMapperImpl and adds no members, so it only inherits.
 */
package com.dorvevo.module_small_tools;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
