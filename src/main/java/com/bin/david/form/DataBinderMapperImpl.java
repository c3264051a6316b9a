/*
 * Declares this package's data-binding mapper, which inherits all behaviour unchanged.
 */
package com.bin.david.form;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
