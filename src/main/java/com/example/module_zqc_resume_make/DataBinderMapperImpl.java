/*
 * Data binding mapper of the module: the base mapper unchanged, so it maps nothing.
 */
package com.example.module_zqc_resume_make;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
