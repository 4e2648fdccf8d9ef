package com.game.adapter;

import androidx.core.content.FileProvider;

/**
 * Subclasses the AndroidX FileProvider unchanged, inheriting all of its file-sharing behaviour.
 */
public class SdkFileProvider extends FileProvider {
}
