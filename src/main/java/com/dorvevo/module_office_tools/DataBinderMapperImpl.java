/*
 * A data-binding mapper for this module that only inherits the base library's.
 */
package com.dorvevo.module_office_tools;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
