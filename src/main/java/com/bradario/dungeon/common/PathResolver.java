/*
 * Holds a path and a FileHandleResolver for display only. toString gives "PathResolver{", the
 * path, a comma, the resolver's simple class name and "}", and it needs a non-null resolver.
 */
package com.bradario.dungeon.common;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public class PathResolver {

    private  String path;
    private  FileHandleResolver resolver;

    public PathResolver(String path, FileHandleResolver resolver) {
        this.path = path;
        this.resolver = resolver;
    }

    @Override
    public String toString() {
        return "PathResolver{" +
                path + ", "+resolver.getClass().getSimpleName()+
                '}';
    }
}
