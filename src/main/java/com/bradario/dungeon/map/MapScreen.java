/*
 * Full-screen map view that draws the tiled map inside a scroll pane, places a clickable marker
 * for each object in the map's objects layer, and holds one detail window per point type. refresh
 * rebuilds every marker from the player's MapModel, creating and storing models for objects not
 * yet in it, and selects and opens the point whose id DungeonData holds. Clicking a marker opens
 * the window for the model's type and pulses that marker; the header shows income per minute and
 * captured over total points.
 */
package com.bradario.dungeon.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.objects.TiledMapTileMapObject;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.common.MessageKeys;
import com.bradario.dungeon.data.JsonData;
import com.bradario.dungeon.data2.PointWrapper;
import com.bradario.dungeon.scene.BaseGroup;
import com.bradario.dungeon.scene.ControlImage;
import com.bradario.dungeon.scene.Layout;
import com.bradario.dungeon.gameplay.FontStyles;
import com.bradario.dungeon.lang.Translator;
import com.bradario.dungeon.state.PlayerProfile;
import com.bradario.dungeon.ui.hud.HudLayer;
import com.bradario.dungeon.world.DungeonData;
import com.bradario.dungeon.world.TiledMapActor;

public class MapScreen extends BaseGroup {

    private MapModel mapModel;
    private ControlImage background;
    public ControlImage closeButton;
    private Label balanceLabel;
    private Label captureLabel;

    /**
     * Keyed by MapTypes ids; openPointPanel relies on every point type having an entry here.
     */
    private ObjectMap<String, BasePointWindow> panels = new ObjectMap<>();
    private TiledMapActor mapGroup = null;
    private TiledMap tiledMap;
    private ScrollPane scrollPane;
    /**
     * Last selected marker; refresh centres the scroll view on it before the markers are rebuilt.
     */
    private PointInfoTable selectedPoint;

    public MapScreen(final TiledMap tiledMap) {
        super(Layout.screenWidth, Layout.screenHeight);

        this.mapModel = PlayerProfile.getInstance().getMapModel();
        this.background = new ControlImage("gui_back", 20, 20, 20, 20, getWidth(), getHeight());
        this.closeButton = new ControlImage("close_btn");

        this.tiledMap = tiledMap;
        this.mapGroup = new TiledMapActor(tiledMap);
        panels.put(MapTypes.mineId, new UpgradeDialog());
        panels.put(MapTypes.bossId, new BossInfoDialog());
        panels.put(MapTypes.bonusId, new MapInfoDialog());
        panels.put(MapTypes.openId, new UpgradeWindow());

        closeButton.setPosition(getWidth() - 10, getHeight() - 10, Align.topRight);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        hide();
        // The container is 50 pixels larger than the map and the map is centred in it, leaving a
        // 25-pixel margin on each side inside the scroll pane.
        BaseGroup container = new BaseGroup(mapGroup.getWidth() + 50, mapGroup.getHeight() + 50);
        container.addActor(mapGroup);
        mapGroup.setPosition(container.getWidth() / 2, container.getHeight() / 2, Align.center);

        scrollPane = new ScrollPane(container);
        // Overscroll is off on both axes, so the view stops at the container's edges.
        scrollPane.setOverscroll(false, false);
        scrollPane.setSize(getWidth() - 60, getHeight() - 60);
        scrollPane.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        float headerWidth = 600;
        float headHeight = 75;
        ControlImage moneyWindow = new ControlImage("gui_holder", 20, 20, 20, 20, headerWidth, headHeight);
        moneyWindow.setColor(new Color(1, 1, 1, 0.5f));

        ControlImage coinIcon = new ControlImage("bitcoin");
        balanceLabel = new Label("1234", FontStyles.outlineStyle);
        ControlImage captureIcon = new ControlImage("capture_flag");
        captureLabel = new Label("1234", FontStyles.outlineStyle);

        Table t = new Table();
        t.setSize(moneyWindow.getWidth(), moneyWindow.getHeight());
        // The backing is added as a plain child rather than a cell, so the four cells are laid out
        // over it and it is drawn first, behind them.
        t.addActor(moneyWindow);
        t.add(coinIcon).padRight(5);
        t.add(balanceLabel).padRight(20);
        t.add(captureIcon).maxSize(45, 45).padRight(5);
        t.add(captureLabel);

        t.setPosition(15, getHeight() - 15, Align.topLeft);

        addActor(background);
        addActor(scrollPane);
        addActor(t);
        addActor(closeButton);

        // All four windows are centred on the screen and added once here; refresh and clicks only
        // call open on them.
        for (BasePointWindow bt : panels.values()) {
            bt.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(bt);
        }


        // refresh runs last because it sets the header label texts and may open a window, which
        // must all exist by then.
        refresh();
    }

    @Override
    public void refresh() {
//      scroll through actors
        if (selectedPoint != null) {
            // Scrolls to a pane-sized rectangle centred on the selected marker; with no selection
            // the view goes to the left edge, and a Y percent of 100 is clamped to the bottom
            // edge.
            scrollPane.scrollTo(selectedPoint.getX(Align.center) - scrollPane.getWidth() / 2,
                    selectedPoint.getY(Align.center) - scrollPane.getHeight() / 2,
                    scrollPane.getWidth(), scrollPane.getHeight());
        } else {
            scrollPane.setScrollPercentX(0);
            scrollPane.setScrollPercentY(100f);
        }
        scrollPane.layout();

        // Markers are removed and recreated on each refresh, while existing models are reused, so
        // capture and upgrade state carries over.
        mapGroup.clear();
        ObjectMap<String, PointModel> pointModels = mapModel.getPoints();
        // The tiled map needs a layer named objects, and every object in it must be a tile object,
        // since each is cast to TiledMapTileMapObject.
        MapObjects objects = tiledMap.getLayers().get("objects").getObjects();
        // Names the point to select and open after the rebuild; an empty id means none.
        String pointId = DungeonData.INS.mapPointId;

        for (int i = 0; i < objects.getCount(); i++) {
            MapObject mo = objects.get(i);
            TiledMapTileMapObject object = (TiledMapTileMapObject) mo;
            String key = mo.getName();
            float x = object.getX();
            float y = object.getY();
            PointModel model = null;
            PointInfoTable p;

            if (pointModels.containsKey(key)) {
                model = pointModels.get(mo.getName());
            } else {
                // An object with no model yet gets one built from its PointWrapper type and stored
                // in the MapModel; an object whose key has no PointWrapper gets no marker.
                PointWrapper w = JsonData.get(PointWrapper.class, key);
                if (w == null)
                    continue;
                if (w.type.equals(MapTypes.mineId)) {
                    model = new MinePointModel(key);
                } else if (w.type.equals(MapTypes.bossId)) {
                    model = new BossPointModel(key);
                } else if (w.type.equals(MapTypes.bonusId)) {
                    model = new BonusPointModel(key);
                } else if (w.type.equals(MapTypes.openId)) {
                    model = new OpenPointModel(key);
                }
                pointModels.put(key, model);
            }
            p = new PointInfoTable(model);
            p.setPosition(x, y);
            p.addListener(createClickListener(p, model));
            mapGroup.addActor(p);

            if (!pointId.isEmpty()) {
                if (key.equals(pointId)) {
                    selectPoint(p);
                    openPointPanel(model);
                    if (model.isCaptured() && !(model instanceof BossPointModel))
                        HudLayer.getInstance().getPopup().show(Translator.get(MessageKeys.pointCapturedKey), 0.5f, 5);
                }
            }

        }


        // The header reads total income per minute, then captured count over total points, such as
        // 3/8.
        balanceLabel.setText(mapModel.getTotalIncome() + "/min");
        captureLabel.setText(mapModel.countCompleted() + "/" + mapModel.getPointCount());
    }

    @Override
    public void show() {
        refresh();
        super.show();
    }

    private ClickListener createClickListener(final PointInfoTable p, final PointModel model) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openPointPanel(model);
                selectPoint(p);
            }
        };
    }

    private void selectPoint(PointInfoTable p) {
        // The previous marker has its actions cleared and scale reset to 1 first, so only one
        // marker pulses; the new one swings between 1.2 and 0.8 scale, half a second each way,
        // forever.
        if (selectedPoint != null) {
            selectedPoint.pointIcon.clearActions();
            selectedPoint.pointIcon.setScale(1);
        }
        p.pointIcon.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, .5f), Actions.scaleTo(.8f, .8f, .5f))));
        selectedPoint = p;
    }

    private void openPointPanel(PointModel model) {
        // The panel is chosen by the model's type, which must be one of the MapTypes ids used as
        // panel keys.
        String panelKey = model.getType();
        BasePointWindow p = panels.get(panelKey);
        p.open(this, model);
    }

}
