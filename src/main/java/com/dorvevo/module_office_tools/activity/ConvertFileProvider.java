package com.dorvevo.module_office_tools.activity;

import androidx.core.content.FileProvider;

/** Hands the conversion outputs to other apps (open and share); a class of its own so its authority doesn't meet another module's provider. */
public class ConvertFileProvider extends FileProvider {
}
