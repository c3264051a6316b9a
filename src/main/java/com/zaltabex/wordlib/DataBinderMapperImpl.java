/*
 * Exposes the lib_base binding mapper under this module's package, adding nothing to it.
 */
package com.zaltabex.wordlib;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
