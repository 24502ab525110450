/*
 * Drives startup asset loading across frames: the constructor starts it, and each update polls
 * Assets and publishes its progress until loading completes.
 */
package com.bradario.dungeon.h.loading;

import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.gameplay.FontStyles;

public class AssetLoadTask extends ProgressTask {
    public AssetLoadTask(Runnable onFinish) {
        super(onFinish);
        Assets.loadStartup();
    }

    @Override
    public void update(float dt) {


        if (!finished) {
            if (Assets.update()) {
                // Font styles are loaded only after every asset has finished.
                Assets.finishLoading();
                FontStyles.loadStyles();
                onFinish.run();
                finished = true;
            }

            progress = Assets.getProgress();
        }
    }

}
