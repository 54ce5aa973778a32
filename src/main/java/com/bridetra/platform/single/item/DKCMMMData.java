package com.bridetra.platform.single.item;

/**
 * 移动MM接入相关参数
 */
public class DKCMMMData {
}
