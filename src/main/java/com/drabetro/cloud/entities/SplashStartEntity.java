package com.drabetro.cloud.entities;

import java.io.Serializable;

public class SplashStartEntity implements Serializable {

    private String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
