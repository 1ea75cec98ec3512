// Stands in for the player library's (com.zt.player) EBFloatVideoEntity, the EventBus event that tells its
// floating video what the app did (1389 the app exits, 1391 it goes to the background, 1392 it comes back):
// a plain event holding that type.
package com.zt.player;

public class EBFloatVideoEntity {

    private final int type;

    public EBFloatVideoEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
