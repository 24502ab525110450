/*
 * Lists the shape kinds a body can take: box, edge, circle, polygon.
 */
package com.bradario.dungeon.physics;

public enum ShapeType {
    Box,
    Edge,
    Circle,
    Polygon
}
