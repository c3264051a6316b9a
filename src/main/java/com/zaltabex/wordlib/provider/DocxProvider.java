package com.zaltabex.wordlib.provider;

import androidx.core.content.FileProvider;

/**
 * 分享文档用的 FileProvider，authority 为 包名 + ".docxprovider"，路径见 xml/provider_paths
 */
public class DocxProvider extends FileProvider {
}
