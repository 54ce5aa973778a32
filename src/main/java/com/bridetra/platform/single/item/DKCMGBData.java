package com.bridetra.platform.single.item;

/**
 * 移动游戏基地接入相关参数
 */
public class DKCMGBData {
}
