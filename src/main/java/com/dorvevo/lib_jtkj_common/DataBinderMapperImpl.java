/*
 * Takes over the base library's data-binding mapper as is, adding nothing.
 */
package com.dorvevo.lib_jtkj_common;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
