package com.obrevio.weiyu.tv.bean;

/** A video of a managed channel (ChannelItem's list); nothing reads its content. */
public class VideoItem {
}
