/*
 * Draws a Tiled map as a scene2d group, sized to the map's pixel extent and rendered with the
 * group's transform before its children.
 */
package com.bradario.dungeon.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.BatchTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.bradario.dungeon.scene.BaseGroup;

public class TiledMapActor extends BaseGroup {

    Matrix4 transform = new Matrix4();
    BatchTiledMapRenderer renderer;

    public TiledMapActor(TiledMap map) {
        renderer = new OrthogonalTiledMapRenderer(map);
        MapProperties properties = map.getProperties();
        int w = properties.get("width", Integer.class);
        int h = properties.get("height", Integer.class);
        // Size is tile count times tile size, e.g. 40 by 10 tiles of 32 pixels gives 1280 by 320.
        setSize(
                w * properties.get("tilewidth", Integer.class),
                h * properties.get("tileheight", Integer.class));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The map renderer draws with its own batch, so the stage batch is ended here and
        // restarted afterwards.
        batch.end();

        transform.set(batch.getProjectionMatrix());
        transform.mul(computeTransform());
        renderer.setView(transform
                , -100, -100, 10000, 3000);
        renderer.render();

        batch.begin();

        super.draw(batch, parentAlpha);
    }
}
