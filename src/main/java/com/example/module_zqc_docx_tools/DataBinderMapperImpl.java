/*
 * Module data binding mapper; inherits the base mapper, which maps nothing.
 */
package com.example.module_zqc_docx_tools;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
