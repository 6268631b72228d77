package com.oblelio.fusionsdk.listener;

/**
 * 海外版回调接口，仅保存在FsLocalSaveHelper中
 */
public interface FsOverseaListener {
}
