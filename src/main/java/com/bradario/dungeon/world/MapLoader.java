/*
 * Loads a Tiled map and sets up the level from its object layer: it records spawn points and
 * horizontal bounds, builds static physics bodies for the border and ground, and derives the
 * background and map image paths. All results live in public static fields, so load must run
 * before anything reads them, and each call overwrites the previous map's values.
 */
package com.bradario.dungeon.world;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.CircleMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.bradario.dungeon.gameplay.Assets;
import com.bradario.dungeon.physics.PhysicsUnits;

public class MapLoader {
    public static float leftBound, rightBound;
    public static String mapPath;
    public static TiledMap map;

    public static String backgroundPath, mapImagePath;
    /**
     * Pixels per physics meter; map coordinates are divided by it to get Box2D units.
     */
    private static float unitScale = PhysicsUnits.PIXELS_PER_METER;
    private static String objectLayerName = "objects";
    public static Vector2 spawnPoint0 = new Vector2();
    public static Vector2 spawnPoint1 = new Vector2();
    public static Vector2 heroSpawnPoint = new Vector2();


    public static void load(String path) {
        mapPath = path;
        map = Assets.get(mapPath, TiledMap.class);

        // This layer must hold rectangle objects named spawn0, spawn1, hero_spawn and border, plus
        // a ground object; the casts below assume rectangles.
        MapObjects objects = map.getLayers().get(objectLayerName).getObjects();
        Rectangle rectangle = ((RectangleMapObject) objects.get("spawn0")).getRectangle();
        // A rectangle's position is its lower-left corner, so spawn points use that corner rather
        // than the centre.
        spawnPoint0.set(rectangle.getPosition(new Vector2()));

        rectangle = ((RectangleMapObject) objects.get("spawn1")).getRectangle();
        spawnPoint1.set(rectangle.getPosition(new Vector2()));

        rectangle = ((RectangleMapObject) objects.get("hero_spawn")).getRectangle();
        heroSpawnPoint.set(rectangle.getPosition(new Vector2()));

        rectangle = ((RectangleMapObject) objects.get("border")).getRectangle();
        leftBound = rectangle.x;
        // Example: a border at x 0 with width 2000 gives leftBound 0 and rightBound 1990, ten
        // units inside the right edge.
        rightBound = rectangle.x + rectangle.width -10;

        // The border chain is built from the origin and then moved to the rectangle's corner.
        EntityFactory.createNamedBody("border", createBorderShape(rectangle)).setPosition(rectangle.x, rectangle.y);
        // The ground may be a rectangle, polygon, polyline or circle; createShape turns it into
        // the matching Box2D shape.
        EntityFactory.createStaticBody(createShape(objects.get("ground")));

        String dir = getMapDir();
        backgroundPath = dir + "back.png";
        // For grounds/green_zone/grass/var1.tmx this gives grounds/green_zone/grass/back.png and
        // grounds/green_zone/grass/var1.png.
        mapImagePath = dir + getMapName() + ".png";
    }

    private static String getMapDir() {
        return mapPath.substring(0, mapPath.lastIndexOf("/") + 1);
    }

    private static String getMapName() {
        // Takes the text between the last slash and .tmx, so the path must contain .tmx.
        return mapPath.substring(mapPath.lastIndexOf("/") + 1, mapPath.lastIndexOf(".tmx"));
    }

    public static void unload() {
        // Only the map asset is released; the static fields keep their last values.
        Assets.unload(mapPath);
    }

    private static Shape createBorderShape(Rectangle rectangle) {
        ChainShape chainShape = new ChainShape();
        float[] values = new float[]{
                0, 0,
                0, PhysicsUnits.toMeters(rectangle.height),
                PhysicsUnits.toMeters(rectangle.width), PhysicsUnits.toMeters(rectangle.height),
                PhysicsUnits.toMeters(rectangle.width), 0};
        // An open chain through the bottom-left, top-left, top-right and bottom-right corners: it
        // walls the left, top and right sides, with no segment along the bottom.
        chainShape.createChain(values);
        return chainShape;
    }

    private static Shape createShape(MapObject object) {
        Shape shape = null;
        if (object instanceof RectangleMapObject) {
            shape = createRectangleShape((RectangleMapObject) object);
        } else if (object instanceof PolygonMapObject) {
            shape = createPolygonShape((PolygonMapObject) object);
        } else if (object instanceof PolylineMapObject) {
            shape = createPolylineShape((PolylineMapObject) object);
        } else if (object instanceof CircleMapObject) {
            shape = createCircleShape((CircleMapObject) object);
        }
        // Any other object type yields null.
        return shape;
    }

    private static PolygonShape createBoxShape(Rectangle rectangle) {
        PolygonShape polygon = new PolygonShape();
        Vector2 center = new Vector2((rectangle.x + rectangle.width * 0.5f) / unitScale,
                (rectangle.y + rectangle.height * 0.5f) / unitScale);
        // Example at 100 pixels per meter: a rectangle at 100,0 sized 200 by 50 gives half-extents
        // 1 and 0.25 and centre 2, 0.25.
        polygon.setAsBox(rectangle.width * 0.5f / unitScale, rectangle.height * 0.5f / unitScale, center, 0);
        return polygon;
    }

    private static PolygonShape createRectangleShape(RectangleMapObject rectangleObject) {
        return createBoxShape(rectangleObject.getRectangle());
    }

    private static CircleShape createCircleShape(CircleMapObject object) {
        Circle circle = object.getCircle();
        CircleShape shape = new CircleShape();
        shape.setRadius(circle.radius / unitScale);
        shape.setPosition(new Vector2(circle.x / unitScale, circle.y / unitScale));
        return shape;
    }

    private static PolygonShape createPolygonShape(PolygonMapObject polygonObject) {
        PolygonShape polygon = new PolygonShape();
        // Transformed vertices include the object's position, so the shape is already placed in
        // map space.
        float[] vertices = polygonObject.getPolygon().getTransformedVertices();
        float[] worldVertices = new float[vertices.length];
        for (int i = 0; i < vertices.length; ++i) {
            System.out.println(vertices[i]);
            worldVertices[i] = vertices[i] / unitScale;
        }
        polygon.set(worldVertices);
        return polygon;
    }

    private static ChainShape createPolylineShape(PolylineMapObject polylineObject) {
        float[] vertices = polylineObject.getPolyline().getTransformedVertices();
        Vector2[] worldVertices = new Vector2[vertices.length / 2];
        // The flat array alternates x and y, so point i is read from indices 2i and 2i+1.
        for (int i = 0; i < vertices.length / 2; ++i) {
            worldVertices[i] = new Vector2();
            worldVertices[i].x = vertices[i * 2] / unitScale;
            worldVertices[i].y = vertices[i * 2 + 1] / unitScale;
        }
        ChainShape chain = new ChainShape();
        chain.createChain(worldVertices);
        return chain;
    }
}
