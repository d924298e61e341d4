package com.rennotor.happybirthdayphotoframe.editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The editor's filter looks. Each look is a colour matrix, read row by row as output r, g, b, a;
 * the last column is an offset (photos are opaque, so input alpha is 1).
 */
public class FilterFactory {

    public enum FilterType {
        DEFAULT, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO,
        I_LORDKELVIN, I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN,
        I_XPROII, CONTRAST, BRIGHTNESS, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA
    }

    /**
     * Filters in registration order; the effect strip reads them by position.
     */
    public static class FilterCatalog {
        public final List<FilterType> filters = new ArrayList<>();

        public void register(String name, FilterType type) {
            filters.add(type);
        }
    }

    /**
     * The editor only swaps filters of different classes, so every type returns its own
     * anonymous class (the same one each time).
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case I_1977: // rosy, lifted shadows
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.9f, 0.1f, 0f, 0.1f, 0f, 0.9f, 0f, 0.05f, 0f, 0f, 0.85f, 0.1f, 0f, 0f, 0f, 1f}) {};
            case I_AMARO: // brighter, cool
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.1f, 0f, 0f, 0.02f, 0f, 1.15f, 0f, 0.03f, 0f, 0f, 1.2f, 0.05f, 0f, 0f, 0f, 1f}) {};
            case I_BRANNAN: // contrasty, yellowish
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.3f, 0.05f, 0f, -0.15f, 0.05f, 1.25f, 0f, -0.15f, 0f, 0f, 1.1f, -0.2f, 0f, 0f, 0f, 1f}) {};
            case I_EARLYBIRD: // warm, faded, sepia-like
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.9f, 0.15f, 0.05f, 0.05f, 0.05f, 0.8f, 0.05f, 0.05f, 0.05f, 0.05f, 0.6f, 0.05f, 0f, 0f, 0f, 1f}) {};
            case I_HEFE: // warm and saturated
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.35f, -0.15f, -0.05f, 0f, -0.05f, 1.2f, -0.05f, 0f, -0.05f, -0.15f, 1.0f, -0.05f, 0f, 0f, 0f, 1f}) {};
            case I_HUDSON: // cool, bright
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.95f, 0f, 0f, 0.02f, 0f, 1.05f, 0f, 0.02f, 0f, 0f, 1.2f, 0.05f, 0f, 0f, 0f, 1f}) {};
            case I_INKWELL: // greyscale
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.299f, 0.587f, 0.114f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0f, 0f, 0f, 1f}) {};
            case I_LOMO: // strong contrast
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.5f, 0f, 0f, -0.25f, 0f, 1.5f, 0f, -0.25f, 0f, 0f, 1.4f, -0.25f, 0f, 0f, 0f, 1f}) {};
            case I_LORDKELVIN: // orange cast
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.2f, 0.1f, 0f, 0.05f, 0f, 1.0f, 0f, 0.02f, 0f, 0f, 0.6f, 0f, 0f, 0f, 0f, 1f}) {};
            case I_NASHVILLE: // peach, faded
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.0f, 0f, 0f, 0.1f, 0f, 0.9f, 0f, 0.05f, 0f, 0f, 0.8f, 0.15f, 0f, 0f, 0f, 1f}) {};
            case I_RISE: // soft warm glow
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.05f, 0f, 0f, 0.08f, 0f, 1.0f, 0f, 0.06f, 0f, 0f, 0.9f, 0.04f, 0f, 0f, 0f, 1f}) {};
            case I_SIERRA: // low contrast, slightly warm
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.8f, 0f, 0f, 0.12f, 0f, 0.8f, 0f, 0.1f, 0f, 0f, 0.75f, 0.1f, 0f, 0f, 0f, 1f}) {};
            case I_SUTRO: // dark, muted purple-brown
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.7f, 0.1f, 0.05f, 0f, 0.05f, 0.6f, 0.05f, 0f, 0.1f, 0.05f, 0.7f, 0f, 0f, 0f, 0f, 1f}) {};
            case I_TOASTER: // burnt orange
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.1f, 0.1f, 0f, 0.1f, 0f, 0.85f, 0f, 0.02f, 0f, 0f, 0.6f, 0f, 0f, 0f, 0f, 1f}) {};
            case I_VALENCIA: // faded warm yellow
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.0f, 0.05f, 0f, 0.06f, 0f, 0.95f, 0.05f, 0.05f, 0f, 0f, 0.85f, 0.04f, 0f, 0f, 0f, 1f}) {};
            case I_WALDEN: // bright yellow-green
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.05f, 0f, 0f, 0.1f, 0f, 1.05f, 0f, 0.1f, 0f, 0f, 0.8f, 0.05f, 0f, 0f, 0f, 1f}) {};
            case I_XPROII: // cross-processed: hard contrast, blue lifted shadows
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.3f, 0f, 0f, -0.1f, 0f, 1.2f, 0f, -0.05f, 0f, 0f, 0.8f, 0.1f, 0f, 0f, 0f, 1f}) {};
            case CONTRAST:
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.5f, 0f, 0f, -0.25f, 0f, 1.5f, 0f, -0.25f, 0f, 0f, 1.5f, -0.25f, 0f, 0f, 0f, 1f}) {};
            case BRIGHTNESS:
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1f, 0f, 0f, 0.2f, 0f, 1f, 0f, 0.2f, 0f, 0f, 1f, 0.2f, 0f, 0f, 0f, 1f}) {};
            case SEPIA:
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.3588f, 0.7044f, 0.1368f, 0f, 0.299f, 0.587f, 0.114f, 0f, 0.2392f, 0.4696f, 0.0912f, 0f, 0f, 0f, 0f, 1f}) {};
            case VIGNETTE: // a colour matrix cannot darken only the edges: the whole picture dims
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.8f, 0f, 0f, 0f, 0f, 0.8f, 0f, 0f, 0f, 0f, 0.8f, 0f, 0f, 0f, 0f, 1f}) {};
            case TONE_CURVE: // gentle contrast, blue shadows
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        1.2f, 0f, 0f, -0.1f, 0f, 1.2f, 0f, -0.1f, 0f, 0f, 1.1f, -0.02f, 0f, 0f, 0f, 1f}) {};
            case LOOKUP_AMATORKA: // soft, warm, slightly desaturated
                return new GPUImageColorMatrixFilter(1f, new float[]{
                        0.85f, 0.15f, 0.05f, 0.03f, 0.1f, 0.8f, 0.1f, 0.03f, 0.05f, 0.1f, 0.7f, 0.05f, 0f, 0f, 0f, 1f}) {};
            default:
                return new GPUImageFilter();
        }
    }
}
