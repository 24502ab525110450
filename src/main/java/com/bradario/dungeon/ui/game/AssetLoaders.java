/*
 * Builds, once at class load, a list of two PathResolver entries: the test folder on external
 * storage and the skeletons folder in internal assets. It also creates an empty list and an empty
 * map for loaded assets.
 */
package com.bradario.dungeon.ui.game;

import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.bradario.dungeon.common.PathResolver;

/**
 * Path resolvers for the external test folder and the internal skeletons folder.
 */
public class AssetLoaders {
    private static String testRoot = "test/";
    private static String skeletonRoot = "skeletons/";
    private static String jsonExtension = "json";

    static Array<PathResolver> loaders;
    static Array<PathResolver> loadedAssets;
    static ObjectMap<String, PathResolver> assetCache;

    static {

        loaders = new Array<>();

        //External test folder
        loaders.add(new PathResolver(testRoot, new ExternalFileHandleResolver()));

        //Internal skeletons folder
        loaders.add(new PathResolver(skeletonRoot, new InternalFileHandleResolver()));

        loadedAssets = new Array<>();
        assetCache = new ObjectMap<>();
    }

    public static void clearAll() {
        // Only the loaded list is emptied; the resolver list and the cache map keep their
        // contents.
        loadedAssets.clear();
    }

}
