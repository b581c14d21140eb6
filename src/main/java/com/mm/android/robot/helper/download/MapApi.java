/*
 * Builds a MapBean from up to three local files, with every public entry point going through the
 * one private load. The entry points differ only in which paths they pass and whether they give a
 * fallback SweepMap; a readable map file takes the place of that fallback. Areas are split into
 * auto rooms and other areas, and the full list is also written back onto the map. The path is
 * parsed last so it can take its id from that map. Any IOException or runtime failure, malformed
 * JSON included, becomes an error result with code -1 rather than a thrown exception.
 */
package com.mm.android.robot.helper.download;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lc.btl.http.LfResult;
import com.mm.android.robot.util.download.model.MapBean;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.bean.SweepPath;

import android.graphics.Point;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Reads the robot's map files once downloaded. The map file is the map (SweepMap as JSON: mapId,
 * width, height, map as base64 cells, charger, robot, autoAreaId, pathId); the area file a JSON array
 * of areas, the rooms among them with mode "autolayer"; the path file {pathId, startPos, points:
 * [[x, y] ...]}. A missing or empty file leaves its part out; a path with no map is read onto the
 * map given.
 */
public class MapApi {
    private static final Gson GSON = new Gson();

    /**
     * Same behaviour as parseMap, fetchMap, loadMap and getMapFile: all three files, no fallback
     * map.
     */
    public static LfResult<MapBean> parse(String mapPath, String areaPath, String pathPath) {
        return load(mapPath, areaPath, pathPath, null);
    }

    public static LfResult<MapBean> parseMap(String mapPath, String areaPath, String pathPath) {
        return load(mapPath, areaPath, pathPath, null);
    }

    public static LfResult<MapBean> fetchMap(String mapPath, String areaPath, String pathPath) {
        return load(mapPath, areaPath, pathPath, null);
    }

    public static LfResult<MapBean> loadMap(String mapPath, String areaPath, String pathPath) {
        return load(mapPath, areaPath, pathPath, null);
    }

    public static LfResult<MapBean> getMapFile(String mapPath, String areaPath, String pathPath) {
        return load(mapPath, areaPath, pathPath, null);
    }

    /**
     * No path file is read, so the bean's hisPath ends up null.
     */
    public static LfResult<MapBean> getMapBean(String mapPath, String areaPath) {
        return load(mapPath, areaPath, null, null);
    }

    public static LfResult<MapBean> loadMapAndArea(String mapPath, String areaPath) {
        return load(mapPath, areaPath, null, null);
    }

    public static LfResult<MapBean> loadMapAndPath(String mapPath, String pathPath, SweepMap sweepMap) {
        return load(mapPath, null, pathPath, sweepMap);
    }

    /**
     * Only the path file is read; the given map is put on the bean unchanged and supplies pathId
     * when the file has none.
     */
    public static LfResult<MapBean> loadPath(String pathPath, SweepMap sweepMap) {
        return load(null, null, pathPath, sweepMap);
    }

    public static LfResult<MapBean> loadAll(String mapPath, String areaPath, String pathPath, SweepMap sweepMap) {
        return load(mapPath, areaPath, pathPath, sweepMap);
    }

    /** The path in its file's text; null when it is not a path. */
    public static SweepPath parsePath(SweepMap sweepMap, String pathData) {
        if (TextUtils.isEmpty(pathData)) {
            return null;
        }
        // Malformed text throws JsonSyntaxException and a points entry that is not an array of at
        // least two numbers throws too; load catches both as RuntimeException.
        JsonElement parsed = JsonParser.parseString(pathData);
        if (!parsed.isJsonObject()) {
            return null;
        }
        JsonObject json = parsed.getAsJsonObject();
        SweepPath path = new SweepPath();
        // pathId comes from the file, else the map's pathId, else 0. For example,
        // {"points":[[3,4],[5,6]]} with a map whose pathId is 7 gives pathId 7, startPos 0 and two
        // points.
        path.pathId = json.has("pathId") ? json.get("pathId").getAsInt() : sweepMap == null ? 0 : sweepMap.pathId;
        path.startPos = json.has("startPos") ? json.get("startPos").getAsInt() : 0;
        if (json.has("points")) {
            for (JsonElement p : json.getAsJsonArray("points")) {
                JsonArray xy = p.getAsJsonArray();
                path.points.add(new Point(xy.get(0).getAsInt(), xy.get(1).getAsInt()));
            }
        }
        return path;
    }

    private static LfResult<MapBean> load(String mapPath, String areaPath, String pathPath, SweepMap sweepMap) {
        MapBean bean = new MapBean();
        try {
            String map = read(mapPath);
            // A missing or blank map file makes read return null, so the fallback map, which may
            // itself be null, is used.
            bean.setSweepMap(map == null ? sweepMap : GSON.fromJson(map, SweepMap.class));
            String areas = read(areaPath);
            if (areas != null) {
                ArrayList<SweepArea> all = GSON.fromJson(areas, new TypeToken<ArrayList<SweepArea>>() {
                }.getType());
                ArrayList<SweepArea> rooms = new ArrayList<>();
                ArrayList<SweepArea> others = new ArrayList<>();
                // The match is exact and case-sensitive, and an area with a null mode goes to the
                // others list.
                for (SweepArea area : all) {
                    ("autolayer".equals(area.mode) ? rooms : others).add(area);
                }
                bean.setAutoAreas(rooms);
                bean.setAreas(others);
                // The map gets its own list holding both kinds, so MapView2.setMap can seed its
                // areas from map.area.
                if (bean.getSweepMap() != null) {
                    bean.getSweepMap().area = new ArrayList<>(all);
                }
            }
            // Runs after the map is settled so parsePath can borrow its pathId; a missing path
            // file leaves hisPath null.
            bean.setHisPath(parsePath(bean.getSweepMap(), read(pathPath)));
            return LfResult.success(bean);
        } catch (IOException | RuntimeException e) {
            // The message may be null when the exception carries none.
            return LfResult.error(-1, e.getMessage());
        }
    }

    /**
     * Returns null for an empty path, a missing file or directory, and whitespace-only content, so
     * the caller treats all of these as absent; the text is decoded as UTF-8.
     */
    private static String read(String path) throws IOException {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? null : text;
    }
}
