package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 录好的一段音频
 */
public class AudioEntity implements Serializable {
}
