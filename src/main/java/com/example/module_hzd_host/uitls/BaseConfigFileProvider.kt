package com.example.module_hzd_host.uitls

import androidx.core.content.FileProvider

/** The host's FileProvider (authority <package>.fileProvider): shares the template copies in the cache. */
class BaseConfigFileProvider : FileProvider()
