// Stand-in for the data-binding mapper that the host names for this outside library, which ships none: it maps nothing.
package com.chad.library;
public class DataBinderMapperImpl extends com.torvato.lib_base.DataBinderMapperImpl {}
