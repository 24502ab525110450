/*
 * Shows a popup for one map point. The constructor sizes the frame, places each actor relative to
 * the window and its neighbours, and leaves the window hidden. open() stores a PointModel and
 * calls refresh(), which fills the title, icon and cost and rebuilds the stats rows. refresh() and
 * addStatRows() read model, so open() must come first. The battle button then hands the model to
 * DungeonData and moves to the level.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.bradario.dungeon.common.AnalyticsEvents;
import com.bradario.dungeon.common.AppBridge;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.common.ScreenNavigator;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ButtonActor;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.world.DungeonData;

public class BasePointWindow extends BaseGroup {
    /**
     * Button stuff
     */
    public Label titleLabel = new Label("Noob Mine", FontStyles.outlineStyle);
    public ControlImage pointIcon = new ControlImage("bitcoin");
    public Label descLabel = new Label("Desc Desc Desc Desc Desc Desc", FontStyles.outlineStyle);
    public Label costLabel = new Label("100", FontStyles.outlineStyle);
    public ControlImage powerIcon = new ControlImage("power");
    public ButtonActor battleButton = new ButtonActor("upgrade_btn", FontStyles.outlineStyle
            , Translator.get(MessageKeys.battleKey));
    public ControlImage closeButton = new ControlImage("close_btn");

    /**
     * Background stuff
     */
    protected ControlImage background = new ControlImage("quad", 5, 5, 5, 5, Layout.width, Layout.height);
    protected ControlImage innerFrame = new ControlImage("gui_holder", 20, 20, 20, 20, 150, 150);
    protected ControlImage outerFrame = new ControlImage("gui_holder", 20, 20, 20, 20, 400, 200);
    protected Table statsTable = new Table();

    /**
     * Logic
     */
    protected PointModel model;

    public ControlImage captureFlagIcon = new ControlImage("capture_flag");

    public BasePointWindow(float width, float height) {
        // Added first so it draws beneath every other child.
        addActor(background);

        // Must come before all the positioning below, which reads getWidth() and getHeight() and
        // would use the old size if initFrame ran later.
        initFrame(width, height);

        titleLabel.setAlignment(Align.center);
        titleLabel.setPosition(getWidth() / 2, getHeight() - 20, Align.top);


        descLabel.setAlignment(Align.center);
        descLabel.setSize(400, 200);
        descLabel.setWrap(true);
        descLabel.setPosition(getWidth() - 20, titleLabel.getY() - 20, Align.topRight);

        outerFrame.setPosition(descLabel.getX(Align.center), descLabel.getY(Align.center), Align.center);

        // Centres the icon halfway between the left margin and the description's left edge. In a
        // 600-wide window that edge is at 600 - 20 - 400 = 180, so the icon x is (180 + 20) / 2 =
        // 100.
        pointIcon.setPosition((descLabel.getX() + 20) / 2, descLabel.getY(Align.center), Align.center);
        innerFrame.setPosition(pointIcon.getX(Align.center), pointIcon.getY(Align.center), Align.center);

        battleButton.setPosition(getWidth() - 20, 20, Align.bottomRight);

        captureFlagIcon.setPosition(innerFrame.getX(),
                innerFrame.getY(Align.top), Align.topLeft);

        closeButton.setPosition(getWidth(), getHeight() - 4, Align.bottomRight);
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        statsTable.setSize(200, 100);
        statsTable.setPosition(20, 20, Align.bottomLeft);

        // Children draw in add order, so each frame goes in before the icon or label it surrounds.
        addActor(titleLabel);
        addActor(innerFrame);
        addActor(pointIcon);
        addActor(outerFrame);
        addActor(descLabel);
        addActor(battleButton);
        addActor(captureFlagIcon);
        addActor(closeButton);
        addActor(statsTable);

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        // Starts hidden, the state the close button returns it to.
        hide();
    }

    protected void initFrame(float width, float height) {
        setSize(width, height);
        addActor(new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight()));
    }

    @Override
    public void refresh() {
        //define graphics
        boolean isCaptured = model.isCaptured();
        // Exactly one of these two is visible: the button while the point is free, the flag once
        // it is captured.
        battleButton.setVisible(!isCaptured);
        captureFlagIcon.setVisible(isCaptured);

        titleLabel.setText(model.getDisplayName());
        pointIcon.withRegion(model.getType());
        costLabel.setText("" + model.getCost());
        //rebuild the stats rows
        statsTable.clear();

        // The table was cleared just above, so each refresh rebuilds the rows instead of appending
        // to them.
        addStatRows();
    }

    protected void addStatRows() {
        // If unowned, show the cost
        if (!model.isCaptured()) {
            statsTable.add(powerIcon).pad(5);
            statsTable.add(costLabel).pad(5);
        }
    }

    public void open(MapScreen game, PointModel model) {
        super.show();
        this.model = model;
        refresh();

        // The main button starts the action for this point
        battleButton.clearListeners();
        // Clearing first keeps a single click handler however often the window is opened, and
        // onBattle reads whatever model the latest open() stored.
        battleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBattle();
            }
        });
    }

    protected void onBattle() {
        // The point reaches DungeonData before the screen change is requested.
        DungeonData.INS.fromWaveInfo(model);
        ScreenNavigator.goToCurrentLevel();
        AppBridge.logEvent(AnalyticsEvents.mapPointStart);
    }
}
