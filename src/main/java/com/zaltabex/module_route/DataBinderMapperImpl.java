/*
 * Exposes the lib_base binding mapper under this module's package, adding nothing to it.
 */
package com.zaltabex.module_route;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
