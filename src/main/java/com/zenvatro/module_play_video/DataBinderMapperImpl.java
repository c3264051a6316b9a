/*
 * Reuses com.torvato.lib_base's data-binding mapper for this module unchanged.
 */
package com.zenvatro.module_play_video;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
