package com.bradario.dungeon.ui.hud;

import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.skills.SkillWindow;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.h.inventory.InventoryGrid;

/**
 * HudLayer is a part of GameUI. It contains the player status window and the message popup.
 */
public class HudLayer extends BaseGroup {

    /**
     * Created lazily on first access; reset() discards the current instance and builds a new one
     * immediately.
     */
    private static HudLayer instance = null;
    /**
     * Static, so it survives reset() and must be cleared separately if needed.
     */
    private static InventoryGrid inventoryGrid = null;

    private SkillWindow status;
    private MessagePopup popup;

    public static HudLayer getInstance() {
        if (instance == null) {
            instance = new HudLayer();
        }
        return instance;
    }

    /**
     * The new instance takes the old one's place in its parent; callers holding the old instance
     * keep a detached layer.
     */
    public static void reset() {
        HudLayer old = instance;
        instance = null;
        getInstance();
        if (old != null && old.hasParent()) {
            old.getParent().addActorAfter(old, instance);
            old.remove();
        }
    }

    public HudLayer() {
        super();

        status = new SkillWindow(PlayerProfile.getInstance());
        popup = new MessagePopup();

        addActor(status);
        addActor(popup);
    }

    public SkillWindow getStatus() {
        return status;
    }

    public static InventoryGrid getInventoryGrid() {
        return inventoryGrid;
    }

    public static void setInventoryGrid(InventoryGrid s) {
        inventoryGrid = s;
    }

    public MessagePopup getPopup() {
        return popup;
    }
}
