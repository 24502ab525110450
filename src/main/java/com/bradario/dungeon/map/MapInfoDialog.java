/*
 * Window for bonus points showing a fixed translated title and one line per visible bonus stat;
 * the model is cast to BonusPointModel, so it only works for bonus points.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.Stat;
import com.bradario.dungeon.common.MessageKeys;

public class MapInfoDialog extends BasePointWindow {

    public MapInfoDialog() {
        super(600, 400);
    }

    @Override
    public void refresh() {
        super.refresh();
        titleLabel.setText(Translator.get(MessageKeys.bonusWindowNameKey));
        descLabel.setText(buildInfoText());
    }

    public String buildInfoText() {
        String result = "";
        OrderedMap<String, Stat> bonusRewards = ((BonusPointModel)model).getBonusRewards();
        for (ObjectMap.Entry<String, Stat> e : bonusRewards.entries()) {
            // Stats flagged hidden are left out of the text but stay in the reward map.
            if (!e.value.hidden)
                result += e.value.getLabel() + "\n";
        }
        return result;
    }
}
