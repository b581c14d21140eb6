/*
 * Draws the map as a grid of cells scaled to fit the view, then area outlines, the path, the dock
 * and the robot on top, and turns a tap into a room toggle. setMap decodes the base64 cell array
 * once and reseeds the area list from the map, and the area setters then replace areas by mode.
 * Selection, sort order and statistics are state shared between paths: taps change them, getters
 * read them, and onDraw shows selection as fill. Setters that change what is drawn mostly call
 * invalidate, so drawing happens on the next frame rather than inside the call.
 */
package com.mm.android.robot.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalrerix.base_library.bean.StatisticBean;
import com.zalrerix.base_library.bean.SweepArea;
import com.zalrerix.base_library.bean.SweepMap;
import com.zalrerix.base_library.customized.MapConfig;
import com.zalrerix.base_library.widget.map.AutoSweepMapSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's robot map view: it draws the map the robot reports as plain shapes (the cells, the
 * rooms and zones as outlines, forbidden zones in red, the dock and the robot as dots, the path as a
 * line) and hands back taps: a tap in a room selects it or clears it.
 */
public class MapView2 extends AutoSweepMapSurfaceView implements MapView {
    private SweepMap map;
    /**
     * One byte per cell, row-major with map.width cells per row; 0 is skipped, 1 is drawn in the
     * bound colour and any other value in the inside colour.
     */
    private byte[] cells = new byte[0];
    /**
     * The single list of rooms, zones and forbidden zones that is both drawn and hit-tested; it is
     * seeded from map.area and then edited in place.
     */
    private final ArrayList<SweepArea> areas = new ArrayList<>();
    private final ArrayList<Integer> selected = new ArrayList<>();
    /**
     * Cleaning order: the area at position i gets clean-sort number i + 1.
     */
    private List<Integer> sorted = new ArrayList<>();
    /**
     * Keyed by area id; taps in the sort view write clean-sort numbers into whatever map
     * setStatisticMap installed.
     */
    private HashMap<Integer, StatisticBean> statistics = new HashMap<>();
    private ArrayList<Point> path = new ArrayList<>();
    private MapViewListener listener;
    private MapConfig.HideActiveArea hide = MapConfig.HideActiveArea.NONE;
    private MapConfig.RobotState robotState = MapConfig.RobotState.NORMAL;
    private int background = Color.WHITE;
    private int bound = Color.DKGRAY;
    private int inside = Color.LTGRAY;
    private int type;
    private int pathId;
    private boolean touchEnabled = true;
    private boolean selectable = true;
    private boolean drawRobot = true;
    private boolean showPath = true;
    private boolean showCleanSort;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView2(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public View getMapView() {
        return this;
    }

    @Override
    public void setMap(SweepMap map) {
        this.map = map;
        // Base64.decode throws IllegalArgumentException on malformed text, so a bad map string
        // fails here before any state below is touched.
        cells = map == null || TextUtils.isEmpty(map.map) ? new byte[0] : Base64.decode(map.map, Base64.DEFAULT);
        // Areas set earlier through the setters are dropped; the map's own area list, as MapApi
        // fills it, becomes the starting set.
        areas.clear();
        if (map != null && map.area != null) {
            areas.addAll(map.area);
        }
        invalidate();
        // The listener is told only if already set, so set it before setMap to receive this event.
        if (listener != null) {
            listener.onSetMapComplete();
        }
    }

    @Override
    public void setSweepMap(SweepMap map) {
        setMap(map);
    }

    @Override
    public SweepMap getMap() {
        return map;
    }

    @Override
    public void resetMap() {
        // Clears the map, cells and areas but keeps the selection, path and sort order.
        setMap(null);
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void refreshAreas() {
        invalidate();
    }

    @Override
    public void onPause() {
    }

    /** Areas of the same kind as the given ones (rooms, zones or forbidden zones) are replaced by them. */
    private void replaceAreas(ArrayList<SweepArea> list) {
        if (list == null) {
            return;
        }
        for (SweepArea area : list) {
            for (int i = areas.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(areas.get(i).mode, area.mode)) {
                    areas.remove(i);
                }
            }
        }
        areas.addAll(list);
        invalidate();
    }

    @Override
    public void setAreas(ArrayList<SweepArea> list, boolean refresh) {
        replaceAreas(list);
    }

    @Override
    public void setAutoAreas(ArrayList<SweepArea> list, boolean refresh) {
        replaceAreas(list);
    }

    @Override
    public void setAutoSweepAreas(ArrayList<SweepArea> list, boolean refresh) {
        replaceAreas(list);
    }

    @Override
    public void setSweepAreas(ArrayList<SweepArea> list, boolean refresh) {
        replaceAreas(list);
    }

    @Override
    public void showAreas(ArrayList<SweepArea> list) {
        replaceAreas(list);
    }

    @Override
    public void showAutoAreas(ArrayList<SweepArea> list, boolean refresh) {
        replaceAreas(list);
    }

    /** type 1: the zones drawn for cleaning; otherwise every area. */
    @Override
    public ArrayList<SweepArea> getSweepAreas(int type) {
        ArrayList<SweepArea> out = new ArrayList<>();
        for (SweepArea area : areas) {
            if (type != 1 || "area".equals(area.mode)) {
                out.add(area);
            }
        }
        return out;
    }

    /** A new zone in the middle of the map, width x height of a quarter of it. */
    @Override
    public void addSweepArea(String tag, boolean selected, int type, String mode, float width, float height) {
        SweepArea area = new SweepArea();
        // The new id is the largest existing id plus one, at least 1: ids 3 and 7 give 8, and no
        // areas gives 1.
        int id = 1;
        for (SweepArea a : areas) {
            id = Math.max(id, a.id + 1);
        }
        area.id = id;
        area.tag = tag;
        // Type 1 forces an ordinary zone; any other type keeps the given mode and marks the area
        // forbidden.
        area.mode = type == 1 ? "area" : mode;
        area.active = type == 1 ? "normal" : "forbid";
        // Without a map a 40 by 40 grid is assumed. With w = 200 and width = 1, x0 = 200 * 0.375 =
        // 75 and x1 = 125, so the zone is 50 cells wide.
        int w = map == null ? 40 : map.width;
        int h = map == null ? 40 : map.height;
        int x0 = (int) (w * (0.5f - width / 8)), y0 = (int) (h * (0.5f - height / 8));
        int x1 = (int) (w * (0.5f + width / 8)), y1 = (int) (h * (0.5f + height / 8));
        area.vertexs.add(new int[]{x0, y0});
        area.vertexs.add(new int[]{x1, y0});
        area.vertexs.add(new int[]{x1, y1});
        area.vertexs.add(new int[]{x0, y1});
        areas.add(area);
        if (selected) {
            this.selected.add(id);
        }
        invalidate();
    }

    @Override
    public void removeSweepArea(SweepArea area) {
        // The id leaves the selection only when the area was in the list; the listener is told on
        // every call.
        if (areas.remove(area)) {
            selected.remove(Integer.valueOf(area.id));
        }
        invalidate();
        if (listener != null) {
            listener.onDeleteSweepArea();
        }
    }

    @Override
    public void clearAreas() {
        areas.clear();
        invalidate();
    }

    /** The line to split the selected room along: through its middle, top to bottom. */
    @Override
    public void cutArea() {
        // Only reports whether a selection exists; the caller then reads the line from
        // getFirstPoint and getSecondPoint.
        if (listener != null) {
            listener.haveSplitLine(!selected.isEmpty());
        }
    }

    @Override
    public Point getFirstPoint() {
        int[] box = selectedBox();
        // Box (10,20)-(30,60) gives first point (20,20) and second point (20,60).
        return box == null ? null : new Point((box[0] + box[2]) / 2, box[1]);
    }

    @Override
    public Point getSecondPoint() {
        int[] box = selectedBox();
        return box == null ? null : new Point((box[0] + box[2]) / 2, box[3]);
    }

    /**
     * Uses the first area in list order that is selected and has vertices; box is [minX, minY,
     * maxX, maxY], and later selected areas are not considered.
     */
    private int[] selectedBox() {
        for (SweepArea area : areas) {
            if (selected.contains(area.id) && !area.vertexs.isEmpty()) {
                int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
                for (int[] v : area.vertexs) {
                    box[0] = Math.min(box[0], v[0]);
                    box[1] = Math.min(box[1], v[1]);
                    box[2] = Math.max(box[2], v[0]);
                    box[3] = Math.max(box[3], v[1]);
                }
                return box;
            }
        }
        return null;
    }

    @Override
    public ArrayList<Integer> getSelectedAreaIds() {
        // Returns a copy, so callers cannot alter the selection through it.
        return new ArrayList<>(selected);
    }

    @Override
    public void setSelectedAreaIds(List<Integer> ids) {
        selected.clear();
        if (ids != null) {
            selected.addAll(ids);
        }
        invalidate();
    }

    @Override
    public ArrayList<Integer> getSelectedRooms() {
        return getSelectedAreaIds();
    }

    @Override
    public void clearSelectedRooms() {
        setSelectedAreaIds(null);
    }

    @Override
    public void clearSelection() {
        setSelectedAreaIds(null);
    }

    @Override
    public void setSelectedArea(SweepArea area) {
        selected.clear();
        if (area != null) {
            selected.add(area.id);
        }
        invalidate();
    }

    @Override
    public List<Integer> getSortedAreaIds() {
        // The live list, which the tap handler also edits.
        return sorted;
    }

    @Override
    public void setSortedAreaIds(List<Integer> ids) {
        // Copies the input, so the caller's list stays untouched by later taps.
        sorted = ids == null ? new ArrayList<Integer>() : new ArrayList<>(ids);
        invalidate();
    }

    @Override
    public HashMap<Integer, StatisticBean> getStatisticMap() {
        return statistics;
    }

    @Override
    public void setStatisticMap(HashMap<Integer, StatisticBean> map) {
        // Keeps the caller's map itself, so sort taps write into it.
        statistics = map == null ? new HashMap<Integer, StatisticBean>() : map;
    }

    @Override
    public void drawPath(ArrayList<Point> points) {
        // Keeps the caller's list itself rather than copying it.
        path = points == null ? new ArrayList<Point>() : points;
        invalidate();
    }

    @Override
    public void setPathPoints(ArrayList<Point> points) {
        drawPath(points);
    }

    @Override
    public void setHisPathPoints(ArrayList<Point> points) {
        drawPath(points);
    }

    @Override
    public void setPathId(int pathId) {
        this.pathId = pathId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setMapType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    public void setMapMode(int mode) {
        setMapType(mode);
    }

    @Override
    public void setMode(int mode) {
        setMapType(mode);
    }

    @Override
    public void setSelectMode(int mode) {
        setMapType(mode);
    }

    @Override
    public void setDisplayMode(int mode) {
        setMapType(mode);
    }

    @Override
    public void setDefaultAreaParams(int fanLevel, int waterPump, int cleanTime) {
    }

    @Override
    public void setMapColors(String background, String bound, String inside) {
        // Color.parseColor throws IllegalArgumentException on an unknown colour string; the fields
        // are assigned one at a time, so one that was already assigned keeps its new value.
        this.background = Color.parseColor(background);
        this.bound = Color.parseColor(bound);
        this.inside = Color.parseColor(inside);
        invalidate();
    }

    @Override
    public void setColors(String background, String bound, String inside) {
        setMapColors(background, bound, inside);
    }

    @Override
    public void setBackgroundColor(String color) {
        background = Color.parseColor(color);
        invalidate();
    }

    @Override
    public void setHideActiveArea(MapConfig.HideActiveArea hide) {
        this.hide = hide;
        invalidate();
    }

    @Override
    public void setRobotState(MapConfig.RobotState state) {
        robotState = state;
        invalidate();
    }

    @Override
    public void setCleanMode(MapConfig.CleanMode mode) {
    }

    @Override
    public void setShowCases(MapConfig.ShowCase... cases) {
    }

    @Override
    public void setShowCaseOptions(MapConfig.ShowCase... cases) {
    }

    @Override
    public void setAreaShowCases(MapConfig.ShowCase... cases) {
    }

    @Override
    public void setUnits(MapConfig.Units units) {
    }

    @Override
    public void setHiddenItems(ArrayList<String> items) {
    }

    @Override
    public void setLayerIds(ArrayList<String> ids) {
    }

    @Override
    public void setMapListener(MapViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMapViewListener(MapViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener(MapViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setWorking(boolean working) {
    }

    @Override
    public void resetAutoLayer() {
        selected.clear();
        invalidate();
    }

    @Override
    public void setAutoLayerVisible(boolean visible) {
    }

    @Override
    public void setAreaEditable(boolean enabled) {
    }

    @Override
    public void setAreaSelectable(boolean enabled) {
        // setAreaSelectable, setSelectable and setTouchSelectEnabled all write the one selectable
        // flag.
        selectable = enabled;
    }

    @Override
    public void setAreaVisible(boolean visible) {
    }

    @Override
    public void setCustomModeEnabled(boolean enabled) {
    }

    @Override
    public void setCustomOrderEnabled(boolean enabled) {
    }

    @Override
    public void setDragEnabled(boolean enabled) {
    }

    @Override
    public void setDrawRobot(boolean enabled) {
        // Does not call invalidate; the change shows at the next redraw.
        drawRobot = enabled;
    }

    @Override
    public void setEditEnabled(boolean enabled) {
    }

    @Override
    public void setEditable(boolean enabled) {
    }

    @Override
    public void setPathVisible(boolean visible) {
        // Does not call invalidate, same as setShowPath.
        showPath = visible;
    }

    @Override
    public void setPreviewMode(boolean enabled) {
    }

    @Override
    public void setReadOnly(boolean enabled) {
        // Read-only is the inverse of touchEnabled, so setReadOnly(false) turns touch back on.
        touchEnabled = !enabled;
    }

    @Override
    public void setScalable(boolean enabled) {
    }

    @Override
    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    public void setSelectable(boolean enabled) {
        selectable = enabled;
    }

    @Override
    public void setShowCharger(boolean show) {
    }

    @Override
    public void setShowCleanSort(boolean show) {
        showCleanSort = show;
    }

    @Override
    public void setShowFreeArea(boolean show) {
    }

    @Override
    public void setShowPartitionIds(boolean show) {
    }

    @Override
    public void setShowPath(boolean show) {
        showPath = show;
    }

    @Override
    public void setShowRoomNames(boolean show) {
    }

    @Override
    public void setSplitEnabled(boolean enabled) {
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public void setTouchSelectEnabled(boolean enabled) {
        selectable = enabled;
    }

    @Override
    public void setTouchable(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public void setZoomEnabled(boolean enabled) {
    }

    /**
     * Pixel size of one map cell: the smaller fit ratio so the whole map fits, but never below 1.
     * A 1080x1920 view with a 200x300 map gives min(5.4, 6.4) = 5.4; a map 2000 cells wide in 1080
     * pixels is clamped to 1 and extends past the view.
     */
    private float cell() {
        if (map == null || map.width <= 0 || map.height <= 0) {
            return 1;
        }
        return Math.max(1, Math.min(getWidth() / (float) map.width, getHeight() / (float) map.height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(background);
        if (map == null) {
            return;
        }
        float c = cell();
        paint.setStyle(Paint.Style.FILL);
        // The width check keeps i % map.width from dividing by zero; cell i sits at column i %
        // width, row i / width, so with width 200, i = 405 is (5, 2).
        for (int i = 0; i < cells.length && map.width > 0; i++) {
            if (cells[i] == 0) {
                continue;
            }
            paint.setColor(cells[i] == 1 ? bound : inside);
            float x = (i % map.width) * c, y = (i / map.width) * c;
            canvas.drawRect(x, y, x + c, y + c, paint);
        }
        for (SweepArea area : areas) {
            boolean forbid = "forbid".equals(area.active);
            // && binds before ||: an area is skipped when it is not forbidden and hide is ALL, or
            // when it has no vertices, so forbidden zones are still drawn under ALL.
            if (!forbid && hide == MapConfig.HideActiveArea.ALL || area.vertexs.isEmpty()) {
                continue;
            }
            Path outline = new Path();
            // The first vertex is both the start point and the first lineTo target; close() then
            // joins the last vertex back to it.
            outline.moveTo(area.vertexs.get(0)[0] * c, area.vertexs.get(0)[1] * c);
            for (int[] v : area.vertexs) {
                outline.lineTo(v[0] * c, v[1] * c);
            }
            outline.close();
            // Selected areas are filled, but a forbidden zone keeps red even when selected.
            paint.setStyle(selected.contains(area.id) ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            paint.setColor(forbid ? Color.RED : selected.contains(area.id) ? Color.BLUE : Color.GRAY);
            canvas.drawPath(outline, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        // With fewer than two points, or showPath off, no segment is drawn.
        for (int i = 1; showPath && i < path.size(); i++) {
            canvas.drawLine(path.get(i - 1).x * c, path.get(i - 1).y * c, path.get(i).x * c, path.get(i).y * c, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (map.charger != null) {
            paint.setColor(Color.GREEN);
            // The dock and the robot are drawn with a radius of two cells, so they scale with the
            // map.
            canvas.drawCircle(map.charger[0] * c, map.charger[1] * c, 2 * c, paint);
        }
        if (drawRobot && map.robot != null) {
            paint.setColor(robotState == MapConfig.RobotState.ERROR ? Color.RED : Color.BLUE);
            canvas.drawCircle(map.robot[0] * c, map.robot[1] * c, 2 * c, paint);
        }
    }

    /** The room (or zone) whose outline holds the cell, or null. */
    public SweepArea areaAt(int x, int y) {
        for (SweepArea area : areas) {
            if ("forbid".equals(area.active) || area.vertexs.size() < 3) {
                continue;
            }
            boolean in = false;
            for (int i = 0, j = area.vertexs.size() - 1; i < area.vertexs.size(); j = i++) {
                int[] a = area.vertexs.get(i), b = area.vertexs.get(j);
                // Requiring the edge to straddle y also keeps b[1] - a[1] non-zero. For the square
                // (0,0)-(10,10) and point (5,5), only the two vertical edges straddle, and only
                // the right one at x = 10 lies past 5, giving one crossing, so the point is
                // inside.
                if ((a[1] > y) != (b[1] > y) && x < (b[0] - a[0]) * (y - a[1]) / (float) (b[1] - a[1]) + a[0]) {
                    in = !in;
                }
            }
            if (in) {
                return area;
            }
        }
        return null;
    }

    /** A tap in a room selects it or clears it; a tap outside every room is told as such. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP acts; other actions return touchEnabled, so the view keeps the gesture
        // when touch is on and declines it when off.
        if (!touchEnabled || event.getAction() != MotionEvent.ACTION_UP) {
            return touchEnabled;
        }
        // Pixels become cells by dividing by the cell size and truncating.
        SweepArea area = areaAt((int) (event.getX() / cell()), (int) (event.getY() / cell()));
        // With no listener the tap is consumed but the selection does not change.
        if (listener == null) {
            return true;
        }
        // A tap outside every area, or while selection is off, is reported as outside and leaves
        // the selection unchanged.
        if (area == null || !selectable) {
            listener.clickMapOutSide();
            return true;
        }
        if (showCleanSort) {
            // In the order view a tap gives the room the next place in the cleaning order, a second tap takes it out.
            if (!sorted.remove(Integer.valueOf(area.id))) {
                sorted.add(area.id);
            }
            // Every area's entry is renumbered, and areas not in the order get 0 from indexOf's -1
            // plus 1. With sorted [4, 2], area 4 gets 1, area 2 gets 2 and the rest 0; missing
            // entries get a new StatisticBean.
            for (SweepArea a : areas) {
                StatisticBean bean = statistics.containsKey(a.id) ? statistics.get(a.id) : new StatisticBean();
                bean.setCleanSort(sorted.indexOf(a.id) + 1);
                statistics.put(a.id, bean);
            }
            // After the sort update the tap still falls through to toggle the room's selection
            // below.
            listener.onStateChanged(type, touchEnabled);
        }
        boolean on = !selected.contains(area.id);
        if (on) {
            selected.add(area.id);
        } else {
            selected.remove(Integer.valueOf(area.id));
        }
        invalidate();
        // Four listener calls per tap, in this order, each with the new selection state.
        listener.onRoomSelected(area.id, on);
        listener.onAreaSelected(area.id, on);
        listener.onAreaSelected(area, on);
        listener.onSelectionChanged(area.id, on);
        return true;
    }
}
