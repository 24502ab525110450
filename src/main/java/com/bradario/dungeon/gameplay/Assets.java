package com.bradario.dungeon.gameplay;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.bradario.dungeon.engine.particles.ParticleEffect;

/**
 * Static access to the one AssetManager; get loads what is not loaded yet, and every region
 * comes from the one atlas.
 */
public class Assets {
    public static final String ATLAS = "atlas/game.atlas";
    private static AssetManager manager;

    static {
        FileHandleResolver resolver = new InternalFileHandleResolver();
        // The manager and every custom loader resolve names the same way, as internal files.
        manager = new AssetManager(resolver);
        manager.setLoader(TiledMap.class, new TmxMapLoader(resolver));
        manager.setLoader(SkeletonData.class, new SkeletonDataLoader(resolver));
        // Registered for this subclass, so effects loaded here get hit-box emitters.
        manager.setLoader(ParticleEffect.class, new EffectLoader(resolver));
    }

    /**
     * Queues what the start-up screens need: the atlas and the fonts.
     */
    public static void loadStartup() {
        // This only queues the assets; update or finishLoading does the loading.
        manager.load(ATLAS, TextureAtlas.class);
        for (Fonts font : Fonts.values()) {
            manager.load(font.toString(), BitmapFont.class);
        }
    }

    /**
     * Loads the asset at once if it is neither loaded nor queued.
     */
    public static <T> T get(String name, Class<T> type) {
        // contains is also true for a queued asset, so nothing is queued twice.
        if (!manager.contains(name)) manager.load(name, type);
        // Blocks until this one asset, and what it depends on, is loaded.
        return manager.finishLoadingAsset(name);
    }

    /**
     * Does nothing for a name that was never loaded.
     */
    public static void unload(String name) {
        // Each load of a name adds one reference, and unload drops one.
        if (manager.contains(name)) manager.unload(name);
    }

    public static boolean update() {
        return manager.update();
    }

    public static void finishLoading() {
        manager.finishLoading();
    }

    public static float getProgress() {
        return manager.getProgress();
    }

    /**
     * A name ending in .png is a texture file of its own.
     */
    public static TextureRegion getRegion(String name) {
        // Gives a new region on each call; the texture itself stays shared and loaded.
        if (name.endsWith(".png")) return new TextureRegion(get(name, Texture.class));
        // findRegion returns null for a name that is not in the atlas.
        return get(ATLAS, TextureAtlas.class).findRegion(name);
    }

    public static BitmapFont getFont(String name) {
        return get(name, BitmapFont.class);
    }

    /**
     * Spine skeleton from a .json file, its attachments taken from the one atlas.
     */
    static class SkeletonDataLoader extends SynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {
        SkeletonDataLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public SkeletonData load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
            // The atlas is loaded by now because getDependencies lists it.
            return new SkeletonJson(assetManager.get(ATLAS, TextureAtlas.class)).readSkeletonData(file);
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
            // Makes the manager load the atlas before any skeleton.
            return Array.with(new AssetDescriptor(ATLAS, TextureAtlas.class));
        }
    }

    /**
     * Particle effect whose images sit in the effect file's folder.
     */
    static class EffectLoader extends SynchronousAssetLoader<ParticleEffect, AssetLoaderParameters<ParticleEffect>> {
        EffectLoader(FileHandleResolver resolver) {
            super(resolver);
        }

        @Override
        public ParticleEffect load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<ParticleEffect> parameter) {
            ParticleEffect effect = new ParticleEffect();
            // Image names in the effect file are looked up in the effect's own folder, not in the
            // atlas.
            effect.load(file, file.parent());
            return effect;
        }

        @Override
        public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ParticleEffect> parameter) {
            // No dependencies: the effect loads its images itself, outside the manager.
            return null;
        }
    }
}
