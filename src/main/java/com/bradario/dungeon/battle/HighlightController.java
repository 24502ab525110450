/*
 * Shows a dropped item as a bouncing coin with the item's icon and a glow tinted in the item's
 * drop colour underneath. attachToItem must run before canCollect or tick, since it sets the item
 * and the icon they read. A pick-up succeeds only when the inventory grid takes the item, and that
 * also removes the glow; otherwise a full-inventory popup is shown and the drop stays where it is.
 */
package com.bradario.dungeon.battle;

import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.gameplay.GameContext;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.state.AssetPaths;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.hero.model.ThingModel;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.SkeletonActor;

public class HighlightController extends BouncingCoin {

    private static String lightAnimation = "light";
    private static float iconSize = 100;

    private ThingModel item;

    private ControlImage icon;
    private SkeletonActor highlight = SkeletonActor.getOrCreate(AssetPaths.fxDir + "highlight_neutral");

    public void attachToItem(ThingModel thing) {
        this.item = thing;
        highlight.setColor(item.getDropColor());

        GameContext.instance.layout.addActor(highlight);
        highlight.playAnimation(lightAnimation, true);
        // Reuses the actor of the inherited sprite as the icon, so the coin's own visual shows the
        // item's icon region.
        icon = sprite.getSprite();

        icon.withRegion(thing.getIconName());
        icon.setSize(iconSize, iconSize);

        // The glow was added to the layout just above, so the icon is brought in front to stay
        // drawn over it.
        icon.toFront();
    }

    @Override
    public boolean canCollect() {
        // A null result from addThing means the grid had no room, which leaves the drop on the
        // ground.
        boolean fitIn = HudLayer.getInstance().getInventoryGrid().addThing(item) != null;
        if (fitIn) {
            highlight.remove();
        } else {
            HudLayer.getInstance().getPopup().show(Translator.get(MessageKeys.inventoryFullKey));
        }
        return fitIn;
    }

    @Override
    public void tick(float delta) {
        super.tick(delta);
        // Keeps the glow centred under the icon, 20 units below its bottom.
        highlight.setPosition(icon.getX(Align.center), icon.getY(Align.bottom) - 20, Align.bottom);
    }
}
