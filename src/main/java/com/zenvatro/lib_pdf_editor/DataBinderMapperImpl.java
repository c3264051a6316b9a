/*
 * Gives this module a data-binding mapper that inherits everything from the base library's mapper.
 */
package com.zenvatro.lib_pdf_editor;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
