/*
 * Runs the fishing scene on its own thread. The constructor loads the rod atlas, the lake's depth
 * grid and the bitmaps. run then loops at about 15 frames per second until running is cleared or
 * the thread is interrupted, and it releases the bitmaps afterwards. Each frame calls
 * updatePlayerAction, which turns a tap recorded by onTouch into an action code. It then calls
 * update, which applies that action and advances the current state, and render, which composes a
 * fixed 480 by 640 back buffer and scales it onto the surface below a sky strip. The numeric state
 * field ties these steps together: 1 shows the aiming cursor, tryCast moves it to 2, the waiting,
 * bite and hook logic move it to 6, 4 and 5, and the reset paths bring it back to 1, while the
 * entry points that touch it (update, render, onTouch and the reset methods) are synchronized on
 * the thread object.
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Vibrator;
import android.view.SurfaceHolder;


import app.util.BitmapLoader;
import app.bag.ui.ActionTask;
import app.bag.ui.BagState;
import app.bag.ui.BaseGameActivity;
import app.bag.ui.GameSettings;
import app.bag.ui.MessageHolder;
import app.util.Checks;
import app.norrofen.AppLog;
import app.norrofen.BroadcastActions;
import app.norrofen.DeviceInfo;
import app.norrofen.FloatTuple;
import app.socket.contract.FishingStore;
import app.state.AppState;
import app.util.ItemTypes;

import com.game.mrr.GameApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Игровой поток рыбалки: состояние, ввод и отрисовка сцены
 */
public final class FishingThread extends Thread {

    /**
     * Таймаут задачи завершения клёва, мс
     */
    private static final int EXPIRED_ON_BITE_TIME = 3500;

    /**
     * Экран
     */
    public final SurfaceHolder surface;
    /**
     * Контекст приложения
     */
    public final Context context;
    /**
     * Кисть графика эхолота
     */
    public final Paint graphPaint = new Paint();
    /**
     * Кисть прогресс бара
     */
    public final Paint progressPaint = new Paint();
    /**
     * Кисть с фильтрацией битмапа
     */
    public final Paint filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Контур профиля дна
     */
    public final Path graphPath = new Path();
    /**
     * Ширина колонки на графике эхолота
     */
    public final float columnStep;
    /**
     * Преобразование для растягивания битмапа на экран
     */
    public final Matrix sceneMatrix = new Matrix();
    /**
     * Ячейка ?
     */
    public final MutablePair cellTarget = new MutablePair();
    /**
     * Ячейка ?
     */
    public final MutablePair cellNext = new MutablePair();
    /**
     * Ячейка ?
     */
    public final MutablePair cellBite = new MutablePair();
    /**
     * Ячейка ?
     */
    public final MutablePair cellDrift = new MutablePair();
    /**
     * Ячейка ?
     */
    public final MutablePair cellCast = new MutablePair();
    /**
     * Ячейка ?
     */
    public final MutablePair cellGraphA = new MutablePair();
    /**
     * Ячейка ?
     */
    public final MutablePair cellGraphB = new MutablePair();
    /**
     * Ячейка ?
     */
    public final MutablePair cellSpare = new MutablePair();
    /**
     * Звуки и музыка приложения
     */
    public final AppState services;
    /**
     * Таймер задачи завершения клёва
     */
    public Timer biteTimer;
    /**
     * Время сна между кадрами, мс
     */
    public int sleepMs = 40;
    /**
     * Счётчик тиков поплавка
     */
    public int idleTicks = 0;
    /**
     * Счётчик тиков подёргивания
     */
    public int jerkTicks = 0;
    /**
     * Счётчик тиков клёва
     */
    public int fightTicks = 0;
    /**
     * Рамка
     */
    public Rect graphFrame;
    /**
     * Цвет текста
     */
    public final int textColor = Color.parseColor("#ff222f27");
    /**
     * Битмап фона
     */
    public Bitmap backgroundBitmap;
    /**
     * Битмап холста
     */
    public Bitmap backBuffer;
    /**
     * Битмап панели
     */
    public Bitmap panelBitmap;
    /**
     * Атлас кадров удочки
     */
    public Bitmap rodBitmap;
    /**
     * Кадры поплавка
     */
    public Bitmap[] poleFrames;
    /**
     * Битмап кнопки
     */
    public Bitmap buttonBitmap;
    /**
     * Битмап прогресс бара
     */
    public Bitmap progressBitmap;
    /**
     * Текстура грунта
     */
    public Bitmap mapBitmap;
    /**
     * Шейдер грунта
     */
    public BitmapShader mapShader;
    /**
     * Шейдер прогресс бара
     */
    public BitmapShader progressShader;
    /**
     * Холст для оффскринга
     */
    public Canvas backCanvas;
    /**
     * Запущен ли тред?
     */
    public boolean running = false;
    /**
     * Последняя выбранная глубина
     */
    public int maxDepth;
    /**
     * Наибольшая глубина на карте
     */
    public int mapMaxDepth;
    /**
     * Кисть поплавка
     */
    public Paint ovalPaint = new Paint();
    /**
     * true, если сейчас дневная картинка
     */
    public Boolean dayImageShown;
    /**
     * Директория с assets
     */
    public String basePath;
    /**
     * Сохранена ли глубина
     */
    public boolean saved = true;
    /**
     * Была ли вибрация при почти полном прогрессе
     */
    public boolean vibratedNearFull = false;
    /**
     * Пауза ?
     */
    public boolean pause = false;
    /**
     * Процент наполнения прогресс бара
     */
    public float progress = 0;
    /**
     * Рандом
     */
    public Random random;
    /**
     * Координата x курсора
     */
    public int cursorX;
    /**
     * Координата y курсора
     */
    public int cursorY;
    /**
     * Координата x поплавка
     */
    public int fishX;
    /**
     * Координата y поплавка
     */
    public int fishY;
    /**
     * Кисть обводки
     */
    public Paint outlinePaint;
    /**
     * Кнопка: Нажата/Отпущена
     */
    public byte touchState = 0;
    /**
     * Нужно ли обработать нажатие
     */
    public Boolean doCast = false;
    /**
     * Действие пользователя
     */
    public int playerAction = 5;
    /**
     * Текущее состояние игры
     */
    public int state = 1;
    /**
     * Нижняя часть экрана
     */
    public Rect bottomRect;
    /**
     * Область водоёма на экране
     */
    public Rect waterScreenRect;
    /**
     * Регион кнопки
     */
    public Rect menuHit;
    /**
     * Насколько быстро мотаем
     */
    public float reelSpeed = 0;
    /**
     * Скорость поплавка
     */
    public MutablePair fishVelocity;
    /**
     * Сила удочки
     */
    public int strength = 0;
    /**
     * Прочность лески
     */
    public int lineStrength;
    /**
     * Режим
     */
    public int mode;
    /**
     * Окно укуса?
     */
    public MutablePair biteWindow;
    /**
     * Скейл по оси Х
     */
    public float scaleX;
    /**
     * Ширина экрана
     */
    public int viewWidth;
    /**
     * Высота экрана
     */
    public int viewHeight;
    /**
     * Верх сетки глубин
     */
    public int gridTop;
    /**
     * Колличество колонок при загрузке карты
     */
    public int columns;
    /**
     * Массив данных для карты, карта
     */
    public int[][] depthData;
    /**
     * Колонка
     */
    public int[] columnBuf;
    /**
     * Часть битмапа с небом
     */
    public Bitmap sceneBitmap;
    /**
     * Кнопка меню
     */
    public TouchTarget menuButton;
    /**
     * Холст неба
     */
    public Canvas sceneCanvas;
    /**
     * Область водоёма
     */
    public Rect waterRect;
    /**
     * Регион для рисования сцены
     */
    public Rect bgRect;
    /**
     * Верх сцены на экране
     */
    public int waterTop;
    /**
     * Шейдер дня
     */
    public LinearGradient dayGradient;
    /**
     * Шейдер ночи
     */
    public LinearGradient nightGradient;
    /**
     * атласы
     */
    public FloatTuple[] atlasRegions;
    /**
     * Погода и день/ночь
     */
    public WeatherPanel weatherIcon;
    /**
     * Регион кадра в атласе
     */
    public Rect frameSrc;
    /**
     * Место кадра на холсте
     */
    public RectF frameDst;
    /**
     * Кисть неба
     */
    public Paint skyPaint;
    /**
     * Текст над мини-игрой
     */
    public MessageHolder messageView;
    /**
     * День ли сейчас
     */
    public Boolean nightMode;
    /**
     * Кисть надписей
     */
    public Paint labelPaint;
    public int pr_x;
    public int pr_y;
    /**
     * Виброаппарат
     */
    public Vibrator vibrator;
    /**
     * Нажатие было по области водоёма
     */
    public boolean tappedWater;
    /**
     * Текст вне мини-игры (в самом низу)
     */
    public MessageHolder hintView;
    /**
     * Тики дрейфа без поклёвки
     */
    public int stallTicks;

    /**
     * Конструктор класса
     *
     * @param context контекст приложения
     * @param surface экран
     * @throws Exception в случае ошибки
     */
    public FishingThread(Context context, SurfaceHolder surface)
            throws Exception {
        super();
        this.surface = surface;
        this.context = context;
        // Hours 22 to 23 and 0 to 4 count as night. The flag starts true at night and false by
        // day, while the day image.jpg is loaded below either way. As a result, the first
        // updateDayNight call always takes one of its branches, loading the image for the current
        // hour and setting the sky gradient.
        this.dayImageShown = DeviceInfo.getHour() >= 0x16
                | DeviceInfo.getHour() < 0x5;

        // The depth file and the day image below use this copy of the location directory, while
        // updateDayNight reads GameSettings.locationPath anew for its images.
        this.basePath = GameSettings.locationPath;

        this.skyPaint = new Paint();
        this.skyPaint.setDither(true);
        this.skyPaint.setStyle(Paint.Style.FILL);

        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setFakeBoldText(false);

        // Seeded from the clock, so the cursor start, bobber wandering and bite timing differ from
        // run to run.
        this.random = new Random(System.currentTimeMillis());
        int iDispX = this.random.nextInt(80);
        int iDispY = this.random.nextInt(40);

        // The cursor starts at a random point with x 200..279 and y 400..439, measured in
        // back-buffer pixels (480 by 640), not screen pixels.
        this.cursorX = 200 + iDispX;
        this.cursorY = 400 + iDispY;

        // The bobber point starts under the cursor; tryCast moves it there again on every cast.
        this.fishX = this.cursorX;
        this.fishY = this.cursorY;

        this.outlinePaint = new Paint();
        this.outlinePaint.setStrokeWidth(1);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        // A semi-transparent black shadow with radius 2, offset 2 px right and 1 px down, drawn
        // under the white crosshair lines in render.
        this.outlinePaint.setShadowLayer(2, 2, 1, 0xc8000000);

        this.touchState = 0;
        this.doCast = false;
        this.playerAction = 5;
        // menuHit is in back-buffer coordinates (x 343..480, y 493..640, over the bottom panel).
        // onTouch converts screen taps before testing against it, and drawBackground draws the
        // pressed button image at its top-left corner.
        this.menuHit = new Rect(343, 493, 480, 640);
        this.reelSpeed = 0;
        // Each velocity component is nextInt(3) - 1, so the bobber steps -1, 0 or 1 px per frame
        // along each axis.
        this.fishVelocity = new MutablePair(9,
                Integer.valueOf(this.random.nextInt(3) - 1),
                Integer.valueOf(this.random.nextInt(3) - 1));
        this.strength = 0;
        // mode picks the waiting behaviour in updateWaiting, the bobber look in drawBobber and the
        // depth marker in drawGraph. tryCast and resetGame reload it from the bag.
        this.mode = BagState.getBagTier();
        // biteWindow holds the frame range for a bite. updateWaiting replaces it, and a second
        // value of 6 selects the moving-bobber bite in updateFight.
        this.biteWindow = new MutablePair(9, 0, 0);

        SharedPreferences prefs = context
                .getSharedPreferences("AndroidMRR", Context.MODE_PRIVATE);

        // The saved depth is clamped to 10..1000. A stored 5 becomes 10, a stored 1500 becomes
        // 1000, and a missing key (default 0) becomes 10.
        int lastDepth = prefs.getInt("lastdeep", 0);

        if (lastDepth > 1000) {
            lastDepth = 1000;
        }
        if (lastDepth < 10) {
            lastDepth = 10;
        }
        this.maxDepth = lastDepth;
        this.tappedWater = false;

        // Provisional layout for a 240 by 240 view. It must run before the sky fill further down,
        // because it creates sceneBitmap and sceneCanvas. With these sizes waterTop is 240 - 319 -
        // 18 = -97, so sceneBitmap gets the minimum height of 1.
        this.layoutViews(240, 240);

        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Registered with FishingStore for its error reports; run clears it once the loop has
        // ended.
        FishingStore.errorCallback = new ErrorCallback(this);

        this.stallTicks = 0;

        // загружаем удочку
        AssetManager assetsManager = this.context.getAssets();

        // rod.mf is read byte by byte into memory and parsed as UTF-8 JSON. It must carry atlas,
        // width, height and a non-empty textures array, or the constructor throws.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        InputStream inputStream = assetsManager
                .open("image/ud/rod.mf");
        int byteRead;
        while ((byteRead = inputStream.read()) != -1) {
            byteBuffer.write(byteRead);
        }
        inputStream.close();
        byteBuffer.close();
        JSONObject jsonObject = new JSONObject(new String(
                byteBuffer.toByteArray(), 0, byteBuffer.size(), "UTF-8"));
        if (jsonObject.getJSONArray("textures").length() == 0) {
            throw new Exception("Текстура не найдена");
        }

        // The atlas keeps its regions in the textures map, keyed by name.
        TextureAtlas atlas = new TextureAtlas(
                jsonObject.getString("atlas"),
                jsonObject.getInt("width"),
                jsonObject.getInt("height"),
                jsonObject.getJSONArray("textures"));

        // All 57 regions ud_1..ud_57 are required, and any missing one throws. Index i holds
        // ud_(i+1). drawRod relies on indices 0..56 being filled.
        FloatTuple[] regions = new FloatTuple[57];
        // Each region found is removed from the atlas map as it is stored, so afterwards the map
        // keeps only names outside ud_1..ud_57.
        for (int i = 0; i < 57; i++) {
            HashMap regionMap = atlas.textures;
            if (regionMap.containsKey("ud_" + (i + 1))) {
                regions[i] = (FloatTuple) regionMap.remove("ud_" + (i + 1));

            } else {
                throw new Exception("Region ud_" + (i + 1) + " not found");
            }
        }
        this.atlasRegions = regions;
        this.frameSrc = new Rect();
        this.frameDst = new RectF();

        // загружаем файл с данными по озеру
        String path = this.basePath
                + "loc.arf";

        // The depth grid of the current location comes from loc.arf in its asset directory.
        StringBuilder buffer = new StringBuilder();
        AssetManager asset = this.context.getAssets();
        try {
            // Asset names are relative and lower case. Backslashes become slashes, the leading
            // separator is dropped and the rest is lowercased; for example \Loc\Lake\loc.arf would
            // open loc/lake/loc.arf.
            InputStream assets = asset.open(path.replace("\\", "/")
                    .substring(1).toLowerCase());
            InputStreamReader isr = new InputStreamReader(assets, "UTF-8");
            int next;
            while ((next = isr.read()) > -1) {
                buffer.append(((char) next));
            }
            isr.close();
            if (assets != null) {
                assets.close();
            }
        } catch (Exception error) {
            // A missing or unreadable file is not reported here. A NUL character is appended, and
            // the decoding below still runs on whatever the buffer holds.
            buffer.append('\0');
        }

        // расшифровываем данные
        String[] arfData = Checks.decode(50, buffer.toString()).substring(3)
                .split("\\/");

        // After Checks.decode(50, ...) the first three characters are skipped and the rest is
        // split on "/". Field 0 is the row count stored in columns, and field 1 is the
        // comma-separated depth list.
        this.columns = Integer.parseInt(arfData[0]);
        // The first index is the 20 px cell across the 480 px buffer (24 cells), and the second is
        // the 20 px row below gridTop. This matches how toCell fills first and second and how
        // every lookup indexes depthData.
        this.depthData = new int[24][this.columns];

        String[] depthValues = arfData[1].split("\\,");
        this.mapMaxDepth = 0;

        int j = 0;
        // For each row, the list holds all 24 horizontal cells in turn, so it needs 24 * columns
        // entries; a shorter list makes the parse throw out of the constructor. mapMaxDepth ends
        // up as the largest value read.
        for (int x = 0; x < this.columns; x++) {
            for (int y = 0; y < 24; y++) {
                this.depthData[y][x] = Integer.parseInt(depthValues[j++]);

                if (this.depthData[y][x] > this.mapMaxDepth) {
                    this.mapMaxDepth = this.depthData[y][x];
                }
            }
        }

        // The grid's bottom edge is fixed at y 490, where the panel is drawn, and the grid grows
        // upward; with 12 rows, gridTop is 490 - 240 = 250.
        this.gridTop = 490 - (this.columns * 20);
        this.columnBuf = new int[this.columns];

        // All scene drawing goes into this fixed 480 by 640 buffer, and render stretches it to the
        // screen through sceneMatrix.
        this.backBuffer = Bitmap.createBitmap(480, 640, Bitmap.Config.RGB_565);
        this.backCanvas = new Canvas(this.backBuffer);

        this.panelBitmap = BitmapLoader.load(this.context,
                "/image/fon/location_panel.jpg");
        this.backgroundBitmap = BitmapLoader.load(this.context,
                this.basePath + "image.jpg");

        // Paints the sky strip above the scene with skyPaint, which layoutViews has just set to
        // the day gradient.
        this.sceneCanvas.drawRect(0, 0, this.viewWidth,
                this.sceneBitmap.getHeight(), this.skyPaint);

        // Loads 24 bobber frames, image/popl/1.png to 24.png. drawBobber picks one by idleTicks
        // clamped to 0..23, so index i is file i+1.
        this.poleFrames = new Bitmap[24];
        for (int i = 0; i < this.poleFrames.length; i++) {
            this.poleFrames[i] = BitmapLoader.load(this.context,
                    "/image/popl/" + (i + 1) + ".png");
        }
        this.rodBitmap = BitmapLoader.load(this.context, "/image/ud/rod.png");

        this.buttonBitmap = BitmapLoader.load(this.context,
                "/image/button/loc_button_down.png");
        this.progressBitmap = BitmapLoader.load(this.context,
                "/image/other/progress_c.png");

        Bitmap sandwich = BitmapLoader.load(this.context,
                "/image/other/sandwich_color.png");
        Bitmap sandwichBg = BitmapLoader.load(this.context,
                "/image/other/sandwich_bg.png");
        // The satiety bar images are static and shared, so they are published under the
        // BubbleAssets lock, which drawBackground, tryCast and run also take.
        synchronized (BubbleAssets.class) {
            BubbleAssets.satietyFill = sandwich;
            BubbleAssets.satietyBackground = sandwichBg;
        }

        this.mapBitmap = BitmapLoader.load(this.context,
                "/image/other/ground_map.png");
        // A repeating ground texture, used to fill the depth profile in drawGraph.
        this.mapShader = new BitmapShader(mapBitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);

        this.progressShader = new BitmapShader(this.progressBitmap,
                Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);

        // Once a shader is set, the colour here supplies only the opaque alpha.
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setColor(Color.WHITE);
        this.progressPaint.setShader(this.progressShader);

        // Integer division happens before the float conversion. With 12 rows, 320 / 12 gives 26,
        // not 26.67, so the last row is plotted at x 291, and drawGraph then runs the outline on
        // to x 325.
        this.columnStep = 320 / this.columns;

        // The context must be a BaseGameActivity whose application is a GameApplication, or these
        // casts throw. Sounds, alerts and music all come from its assetStore.
        this.services = ((GameApplication) ((BaseGameActivity) this.context)
                .getApplication()).assetStore;
    }

    /**
     * Перезапустить таймер завершения клёва
     */
    public final synchronized void resetBiteTimer() {
        // Any pending bite timer is cancelled first, so at most one task scheduled here stays
        // alive; exceptions from cancel are ignored.
        if (this.biteTimer != null) {
            try {
                this.biteTimer.cancel();
            } catch (Exception error) {
            }
        }
        this.toCell(this.cursorX, this.cursorY, this.cellTarget);

        // A new 3.5 s ActionTask is scheduled only while the loop runs, the bobber is cast (state
        // 2), the kit is assembled and the cursor cell holds water (depth above 0). Otherwise the
        // timer simply stays cancelled.
        if (this.running
                && this.state == 2
                && BagState.isCollectSpinReady()
                && this.depthData[(Integer) this.cellTarget.first][(Integer) this.cellTarget.second] > 0) {
            // Timer(true) runs on a daemon thread, so a pending task does not keep the process
            // alive.
            this.biteTimer = new Timer(true);
            this.biteTimer.schedule(new ActionTask(this),
                    EXPIRED_ON_BITE_TIME);
        }
    }

    /**
     * Установить день или ночь
     */
    public final synchronized void updateDayNight() {
        // Each branch fires only when dayImageShown disagrees with the hour, and it then flips the
        // flag. The image reload and the music switch therefore happen once per transition, not on
        // every call.
        int hour = DeviceInfo.getHour();
        // ночь
        if ((hour >= 0x16 | hour < 0x5) & this.dayImageShown) {
            // The single | and & evaluate every operand, but since all operands are plain booleans
            // (dayImageShown is unboxed) the result equals the short-circuit form.
            this.skyPaint.setShader(this.nightGradient);
            this.sceneCanvas.drawRect(0, 0, this.viewWidth,
                    this.sceneBitmap.getHeight(), this.skyPaint);

            // The old background is recycled before the replacement loads. render reads
            // backgroundBitmap, and both methods are synchronized on this object, so render never
            // sees the recycled bitmap in between.
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = BitmapLoader.load(this.context,
                    GameSettings.locationPath
                            + "image_night.jpg");

            this.dayImageShown = false;

            // Night starts the music track and stops the ambient one, and the day branch does the
            // reverse. Nothing is started while paused or with music off, although the image and
            // sky still change.
            if (GameSettings.musicOn && !this.pause) {
                this.services.music.start();
                this.services.ambient.stop();
            }
        }
        // день
        if (hour >= 0x5
                & hour < 0x16
                & !this.dayImageShown) {
            this.skyPaint.setShader(this.dayGradient);
            this.sceneCanvas.drawRect(0, 0, this.viewWidth,
                    this.sceneBitmap.getHeight(), this.skyPaint);

            this.backgroundBitmap.recycle();
            this.backgroundBitmap = BitmapLoader.load(this.context,
                    GameSettings.locationPath + "image.jpg");

            this.dayImageShown = true;

            if (GameSettings.musicOn && !this.pause) {
                this.services.ambient.start();
                this.services.music.stop();
            }
        }
    }

    /**
     * Остановить клёв и сбросить сеанс
     */
    public final synchronized void stopAndReset() {
        if (this.biteTimer != null) {
            try {
                this.biteTimer.cancel();
            } catch (Exception error) {
            }
        }
        // State 5 survives this reset. Every other state returns to the cursor (1) with counters
        // cleared by stopSession, and the bait image is refreshed either way.
        if (this.state != 5) {
            this.state = 1;
            this.stopSession();
        }
        this.setBaitImage();
    }

    /**
     * Последняя выбранная глубина
     *
     * @return глубина
     */
    public final synchronized int getMaxDepth() {
        return this.maxDepth;
    }

    /**
     * Настройка параметров холста
     *
     * @param width ширина
     * @param height высота
     */
    public final void layoutViews(int width, int height) {
        // scaleX maps screen x to buffer x; for a 240 px wide view it is 2.0.
        this.viewWidth = width;
        this.viewHeight = height;
        this.scaleX = 480.0f / width;
        // The scene is width * 4/3 tall plus 18 px and sits at the bottom of the view, with the
        // sky above it. For 480 by 800, 480 * 1.333333 truncates to 639, so waterTop = 800 - 639 -
        // 18 = 143.
        this.waterTop = height - (int) (width * 1.333333) - 18;
        // waterScreenRect is the square of side viewWidth starting at waterTop, in screen pixels,
        // and onTouch tests raw taps against it. bottomRect covers everything below that square.
        this.waterScreenRect = new Rect(0, this.waterTop, this.viewWidth,
                this.waterTop + this.viewWidth);
        this.bottomRect = new Rect(0, this.waterTop + this.viewWidth,
                this.viewWidth, this.viewHeight);
        // waterRect is in buffer pixels: the full width, and the grid rows from gridTop down to 2
        // px above the grid bottom. The bobber only moves to points inside it.
        this.waterRect = new Rect(0, this.gridTop,
                480, (this.columns * 20) + this.gridTop - 2);
        // Both gradients run from the top of the sky strip to 10 px above waterTop and clamp below
        // that point.
        this.dayGradient = new LinearGradient(0, 0, 0, this.waterTop - 10,
                0xff2183fb, 0xff9ccaff, Shader.TileMode.CLAMP);
        this.nightGradient = new LinearGradient(0, 0, 0, this.waterTop - 10,
                0xff062471, 0xff103494, Shader.TileMode.CLAMP);
        this.skyPaint.setShader(this.dayGradient);

        this.setBaitImage();

        // When a panel already exists, its static background bitmap is recycled before the
        // replacement panel is built.
        if (this.weatherIcon != null) {
            WeatherPanel.background.recycle();
        }

        // Views narrower than 360 px get a 32 px weather icon; wider ones get 64 px.
        if (this.viewWidth < 360) {
            this.weatherIcon = new WeatherPanel(Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(context.getResources(),
                            com.game.mrr.R.drawable.weather,
                            null), 32, 32, true));
        } else {
            this.weatherIcon = new WeatherPanel((Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(context.getResources(),
                            com.game.mrr.R.drawable.weather,
                            null), 64, 64, true)));
        }

        Bitmap menuImage = BitmapFactory.decodeResource(context.getResources(),
                com.game.mrr.R.drawable.menu);
        this.menuButton = new TouchTarget(this.viewWidth - 8, menuImage);

        // graphFrame has the back buffer's size and is the source side of the scaling below and of
        // the tap conversion in onTouch.
        this.graphFrame = new Rect(0, 0, 480, 640);

        this.bgRect = new Rect(0, this.waterTop, this.viewWidth,
                this.viewHeight);
        this.sceneMatrix.reset();
        // The buffer is stretched to fill bgRect, which runs from waterTop to the bottom of the
        // view. For 480 by 800 the scale is 480/480 = 1 across and 657/640 ≈ 1.027 down, followed
        // by a shift of 143 px downward.
        this.sceneMatrix.setScale((float) this.bgRect.width()
                        / this.graphFrame.width(),
                (float) this.bgRect.height() / this.graphFrame.height());
        this.sceneMatrix.postTranslate(0.0f, this.waterTop);

        if (this.sceneBitmap != null) {
            this.sceneBitmap.recycle();
        }

        // Bitmap.createBitmap rejects zero or negative sizes, so the sky bitmap is at least 1 px
        // tall even when waterTop is negative, as it is in the initial 240 by 240 layout.
        // sceneCanvas is rebuilt on the new bitmap.
        this.sceneBitmap = Bitmap.createBitmap(this.viewWidth,
                this.waterTop > 0 ? this.waterTop : 1, Bitmap.Config.RGB_565);
        this.sceneCanvas = new Canvas(this.sceneBitmap);

    }

    /**
     * Обновить действие пользователя
     */
    public final synchronized void updatePlayerAction() {
        // A pending tap becomes an action chosen by state: 1 gives 1, 2 and 5 give 2, 3 and 6 give
        // 3, and 4 gives 4 unless the tap was on the water, in which case it gives 2. The tap is
        // consumed, and held-touch handling is skipped for this frame.
        if (this.doCast) {
            int current = this.state;
            if (current == 1) {
                this.playerAction = 1;
            }
            if (current == 2) {
                this.playerAction = 2;
            }
            if (current == 5) {
                this.playerAction = 2;
            }
            if (current == 3) {
                this.playerAction = 3;
            }
            if (current == 4 && !this.tappedWater) {
                this.playerAction = 4;
            }
            if (current == 4 && this.tappedWater) {
                this.playerAction = 2;
            }
            if (current == 6) {
                this.playerAction = 3;
            }
            this.doCast = false;
            return;
        }
        // Without a pending tap, a held button (touchState 1) produces action 3 in state 6 and
        // action 4 in state 4 on every frame. Other states leave playerAction at its idle value 5.
        if (this.touchState == 1) {
            int current = this.state;
            if (current == 6) {
                this.playerAction = 3;
            }
            if (current == 4) {
                this.playerAction = 4;
            }
        }
    }

    /**
     * В отладочных целях
     */
    @Override
    public final void finalize() throws Throwable {
        // Only logs. The bitmaps are released at the end of run, not here.
        AppLog.logDebug(FishingThread.class.getSimpleName(), "FINALIZE");
        super.finalize();
    }

    /**
     * При тапе по холсту
     *
     * @param x координата по Х
     * @param y координата по Y
     * @param duration продолжительность
     */
    public final synchronized void onTouch(float x, float y, long duration) {
        // touchState is cleared on every reported tap, so the pressed-button image and held-touch
        // actions stop with it.
        this.touchState = 0;

        // Any exception during the hit tests is swallowed, leaving doCast and tappedWater as they
        // were.
        try {
            // Converts screen coordinates to back-buffer space for the menuHit test, each axis by
            // the scene's own scale (bgRect is 18 px taller than width*4/3).
            int bufferX = (int) (x * this.scaleX);
            // For a 480 by 800 view, waterTop is 143 and bgRect is 657 tall. A tap at (400, 700)
            // therefore maps to x 400 and y 557 * 640 / 657 = 542, which is inside menuHit.
            int bufferY = (int) ((y - this.waterTop) * this.graphFrame.height() / this.bgRect.height());

            // погода
            if (duration < 200L) {
                // Only taps shorter than 200 ms count. The weather panel is tested in raw screen
                // coordinates under its own lock. A hit toggles the panel, broadcasts "w" and
                // returns, so the same tap neither casts nor presses the button.
                WeatherPanel panel = this.weatherIcon;
                boolean contains;
                synchronized (panel) {
                    contains = panel.panelRect.contains((int) x, (int) y);
                }
                if (contains) {
                    this.weatherIcon.toggle();
                    BroadcastActions
                            .sendSessionBroadcast(this.context, "w");
                    return;
                }
            }
            // нажатие по водоёму
            if (duration < 200L && this.waterScreenRect.contains((int) x, (int) y)
                    && this.state != 1) {
                // A short water tap outside state 1 requests an action; in state 1 (aiming) taps
                // on the water are ignored here.
                this.doCast = true;
                this.tappedWater = true;
            }
            // кнопка
            if (duration < 200L && this.menuHit.contains(bufferX, bufferY)) {
                // Checked after the water test, so a tap that hits both ends with
                // tappedWater false.
                this.doCast = true;
                this.tappedWater = false;
            }
        } catch (Exception error) {

        }
    }

    /**
     * Шаг игровой логики
     *
     * @param frameTime время кадра
     */
    public final synchronized void update(float frameTime) {
        // The overlay animations advance first, whatever the game state.
        SpinningIndicator.update();
        BouncingBadge.animate(frameTime);
        this.weatherIcon.advance(frameTime);

        // The action code from updatePlayerAction is mapped through ItemTypes.indexOf. Every
        // branch leaves playerAction at 5, so each action is applied once.
        switch (ItemTypes.indexOf(this.playerAction)) {
            case 0:
                this.tryCast();
                this.playerAction = 5;
                break;
            case 1:
                // This branch drops straight back to the cursor, clearing the counters and
                // cancelling any pending bite timer.
                this.state = 1;
                this.stopSession();

                if (this.biteTimer != null) {
                    try {
                        this.biteTimer.cancel();
                    } catch (Exception error) {
                    }
                }
                this.playerAction = 5;
                break;
            case 2:
                this.hookOrCancel();
                this.playerAction = 5;
                break;
            case 3:
                this.reelIn();
                this.playerAction = 5;
                break;
            default:
                this.playerAction = 5;

                // без подмотки прогресс падает
                if (this.state == 4) {
                    // With no action in state 4, progress decays in proportion to the reel's
                    // value. For example, progress 50 with reel value 10 and reelSpeed 2 gives 50
                    // - 10 / 20 * 2 = 49. The int cast also drops any fraction, and the result is
                    // floored at 0.
                    this.progress = (int) (this.progress
                            - BagState.getCollectSpinSlots().reel.value
                            / 20.0f * this.reelSpeed);

                    if (this.progress < 0) {
                        this.progress = 0;
                    }
                }
                break;
        }
        // Reset again after the switch, so nothing set during the action carries over to the next
        // frame.
        this.playerAction = 5;
        // The per-state step runs after the action, chosen through ItemTypes.indexOf(state). Only
        // three cases do work; the other states change only through actions, resets or timers.
        switch (ItemTypes.indexOf(this.state)) {
            case 2:
                this.updateWaiting();
                break;
            case 3:
                this.updateDrift();
                break;
            case 5:
                this.updateFight();
                break;
            default:
                break;
        }
        // tappedWater lives for one frame. run calls updatePlayerAction, which reads it, and then
        // this method, which clears it.
        this.tappedWater = false;
    }

    /**
     * Скопировать колонку карты в буфер
     *
     * @param sourceIndex индекс исходной колонки
     */
    public final void copyColumn(int sourceIndex) {
        // Copies `columns` values of row sourceIndex into columnBuf.
        System.arraycopy(this.depthData[sourceIndex], 0, this.columnBuf, 0,
                this.columns);
    }

    /**
     * Отрисовка: сцены, бульбулек, эхолота, поплавка и фона
     *
     * @param canvas холст для отрисовки
     */
    public final synchronized void render(Canvas canvas) {
        // Everything up to the echo sounder is drawn into the 480 by 640 buffer in fixed
        // coordinates, each layer over the one before: background and panel, labels, crosshair,
        // bubbles, bobber, rod, then the graph.
        this.drawBackground(this.backCanvas);
        this.drawLabels(this.backCanvas);

        Canvas display = this.backCanvas;

        // перекрестье курсора
        if (this.state == 1) {
            // In state 1 the aiming crosshair is two 30 px white lines crossing at the cursor.
            this.outlinePaint.setColor(Color.WHITE);
            display.drawLine(this.cursorX - 15, this.cursorY, this.cursorX + 15,
                    this.cursorY, this.outlinePaint);
            display.drawLine(this.cursorX, this.cursorY - 15, this.cursorX,
                    this.cursorY + 15, this.outlinePaint);
        }

        BubblePool.drawBubbles(this.backCanvas);
        this.drawBobber(this.backCanvas);
        this.drawRod(this.backCanvas);
        this.drawGraph(this.backCanvas);

        // On the screen itself, the sky strip goes at the top and the buffer is stretched by
        // sceneMatrix into bgRect, with bitmap filtering only when smoothScene is on. The overlays
        // after it are drawn in screen pixels on top.
        canvas.drawBitmap(this.sceneBitmap, 0, 0, null);
        canvas.drawBitmap(this.backBuffer, this.sceneMatrix,
                (GameSettings.smoothScene ? this.filterPaint : null));
        if (GameSettings.showBanner) {
            ScrollingBanner.drawBanner(canvas);
        }

        TouchTarget button = this.menuButton;
        // The menu button's image is read under the button's own lock.
        synchronized (button) {
            if (button.image != null) {
                canvas.drawBitmap(button.image,
                        button.x,
                        button.y, null);
            }
        }
        canvas.getWidth();
        SpinningIndicator.draw(canvas);
        BouncingBadge.draw(canvas);
        FramedBitmap.draw(canvas);
        this.weatherIcon.draw(canvas);
    }

    /**
     * Конвертация x и y в координаты ячеек
     *
     * @param x координата x
     * @param y координата y
     * @param cell ячейка
     */
    public final void toCell(int x, int y, MutablePair cell) {
        // Integer division into 20 px cells: with gridTop 250, the point (250, 300) gives cell
        // (12, 2). Division truncates toward zero, so points up to 19 px above gridTop also land
        // in row 0. The values are boxed into the pair, which is why callers cast them back to
        // Integer.
        cell.first = x / 20;
        cell.second = (y - this.gridTop) / 20;
    }

    /**
     * Сброс игры в режим ожидания
     */
    public final synchronized void resetGame() {
        if (this.biteTimer != null) {
            try {
                this.biteTimer.cancel();
            } catch (Exception error) {
            }
        }
        // Unlike stopAndReset, this always returns to state 1, including from state 5, and it
        // reloads mode from the bag tier.
        this.state = 1;
        this.mode = BagState.getBagTier();
        this.stopSession();

        this.setBaitImage();
    }

    /**
     * Подсечка: начать вываживание или сбросить заброс
     */
    public final void hookOrCancel() {
        // Only a bite in progress (state 6) can be hooked. In any other state, an action that
        // reaches here ends the cast and returns to the cursor.
        if (this.state != 6) {
            this.state = 1;
            if (this.biteTimer != null) {
                try {
                    this.biteTimer.cancel();
                } catch (Exception error) {
                }
            }
            this.stopSession();
            return;
        }
        // The pull is reelSpeed * strength / 11, truncated. reelIn compares the same expression
        // against lineStrength.
        FishingStore.startBite(
                BagState.getCollectSpinSlots().hook.id,
                (int) (this.reelSpeed * this.strength / 11.0f),
                this.random);
        // Once hooked, the fight runs in state 4, where reelIn and the idle decay in update drive
        // progress, and the stall counter restarts. For example, reelSpeed 2 and strength 30 pass
        // 60 / 11 = 5 to startBite.
        this.state = 4;

        this.stallTicks = 0;
    }

    /**
     * Ожидание поклёвки
     */
    public final void updateWaiting() {
        // The mode index chooses between the animated bobber frames (index 0) and the small oval
        // bobber (index 1); other indices do nothing while waiting.
        switch (ItemTypes.indexOf(this.mode)) {
            case 0:
                // A running nibble animation counts idleTicks down to 0 first, and only then can a
                // new nibble start.
                if (this.idleTicks != 0) {
                    this.idleTicks--;
                    if (this.idleTicks < 0) {
                        this.idleTicks = 0;
                    }
                    return;
                }
                // Each idle frame has a 20% chance (nextInt(100) of 80..99) of starting a nibble.
                // A nibble means a new pause of 1..6 frames, one step off fightTicks and, with a
                // 59% chance, a bubble at the bobber.
                if (this.random.nextInt(100) < 80) {
                    return;
                }
                this.idleTicks = this.random.nextInt(6) + 1;
                this.fightTicks--;
                if (this.random.nextInt(100) > 40) {
                    BubblePool.spawnBubble(this.fishX, this.fishY);
                }
                // When fightTicks drops below 1, the bite starts (state 6) with a random frame
                // window. The first three windows last 35..69 frames. The fourth (0..6, marked by
                // its second value 6) lasts 150..229 frames and makes updateFight move the bobber.
                // idleTicks starts at the window's first frame.
                if (this.fightTicks < 1) {
                    this.state = 6;
                    this.fightTicks = this.random.nextInt(35) + 35;
                    switch (this.random.nextInt(4)) {
                        case 0:
                            this.biteWindow = new MutablePair(9, 0, 7);
                            break;
                        case 1:
                            this.biteWindow = new MutablePair(9, 8, 15);
                            break;
                        case 2:
                            this.biteWindow = new MutablePair(9, 16, 23);
                            break;
                        case 3:
                            this.biteWindow = new MutablePair(9, 0, 6);
                            this.fightTicks = this.random.nextInt(80) + 150;
                            break;
                        default:
                            break;
                    }
                    this.idleTicks = (Integer) this.biteWindow.first;
                }
                break;
            case 1:
                // Here a nibble is a 2-frame jerk, which drawBobber shows as the oval pushed down
                // by jerkTicks pixels (2, then 1). The nibble odds and bubble odds match case 0.
                if (this.jerkTicks != 0) {
                    this.jerkTicks--;
                    if (this.jerkTicks < 0) {
                        this.jerkTicks = 0;
                    }
                    return;
                }
                if (this.random.nextInt(100) < 80) {
                    return;
                }
                this.jerkTicks = 2;
                if (this.random.nextInt(100) > 40) {
                    BubblePool.spawnBubble(this.fishX, this.fishY);
                }

                this.fightTicks--;
                // This bobber skips state 6: when fightTicks runs out, the fish is hooked at once
                // (state 4). The sound plays, and the vibration pattern waits 0, buzzes 150 ms,
                // pauses 150 ms and buzzes 150 ms, once (repeat -1).
                if (this.fightTicks < 1) {
                    this.state = 4;
                    FishingStore.startBite(
                            BagState.getCollectSpinSlots().hook.id,
                            (int) (this.reelSpeed * this.strength / 11.0f),
                            this.random);
                    if (GameSettings.soundEnabled) {
                        this.services.sound.play();
                    }
                    if (GameSettings.vibrationOn) {
                        long[] pattern = {0, 150, 150, 150};
                        this.vibrator.vibrate(pattern, -1);
                    }
                    this.stallTicks = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Поклёвка: движение поплавка до подсечки
     */
    public final void updateFight() {
        // A second window value of 6 only comes from the fourth window chosen in updateWaiting.
        // This branch is therefore the long bite where the bobber wanders, while the other branch
        // keeps it still and animates frames.
        int biteLimit = (Integer) this.biteWindow.second;

        if (biteLimit == 6) {
            if (this.fightTicks < 1) {
                // When the long bite runs out without a hook, the state becomes 5 and "jupdate" is
                // broadcast. idleTicks is zeroed, and the other counters are left as they are.
                this.state = 5;
                this.idleTicks = 0;
                BroadcastActions
                        .sendSessionBroadcast(this.context, "jupdate");
                return;
            }
            // On 9% of frames (91..99) a new direction is picked, each component -1, 0 or 1.
            if (this.random.nextInt(100) > 90) {
                this.fishVelocity = new MutablePair(9,
                        Integer.valueOf(this.random.nextInt(3) - 1),
                        Integer.valueOf(this.random.nextInt(3) - 1));
            }

            int nx = this.fishX + (Integer) this.fishVelocity.first;
            int ny = this.fishY + (Integer) this.fishVelocity.second;

            this.toCell(nx, ny, this.cellNext);
            // The step is taken only if the new point stays inside waterRect and its cell is
            // deeper than 0. Otherwise a new random direction is drawn, and the bobber stays put
            // this frame.
            boolean enoughSpace = this.waterRect.contains(
                    this.fishX
                            + (Integer) this.fishVelocity.first,
                    this.fishY
                            + (Integer) this.fishVelocity.second)
                    && this.depthData[(Integer) this.cellNext.first][(Integer) this.cellNext.second] > 0;
            if (enoughSpace) {
                this.fishX += (Integer) this.fishVelocity.first;
                this.fishY += (Integer) this.fishVelocity.second;
            } else {
                this.fishVelocity = new MutablePair(9,
                        Integer.valueOf(this.random.nextInt(3) - 1),
                        Integer.valueOf(this.random.nextInt(3) - 1));
            }
            this.fightTicks--;

            // Frame animation: while idleTicks is below 5, a 29% chance restarts it at 2..6, with
            // a 59% chance of a bubble; otherwise it counts down. It can go below 0, which
            // drawBobber clamps to frame 0.
            if (this.idleTicks < 5
                    && this.random.nextInt(100) > 70) {
                this.idleTicks = this.random.nextInt(5) + 2;

                if (this.random.nextInt(100) > 40) {
                    BubblePool.spawnBubble(this.fishX,
                            this.fishY);
                }
            } else {
                this.idleTicks--;
            }
        } else {
            // On expiry this branch also runs stopSession. Since it does not return, idleTicks and
            // fightTicks still change once more on this frame.
            if (this.fightTicks < 1) {
                this.state = 5;

                this.stopSession();

                BroadcastActions
                        .sendSessionBroadcast(this.context,
                                "jupdate");
            }
            // idleTicks climbs one frame per tick up to the window's last frame and holds there.
            // For example, window 8..15 steps through frames 8 to 15 over seven ticks.
            boolean enoughTime = this.idleTicks < (Integer) this.biteWindow.second;

            if (enoughTime) {
                this.idleTicks++;

            }
            this.fightTicks--;
        }

    }

    /**
     * Вываживание: шаг подмотки
     */
    public final void reelIn() {
        // Each reel action adds reelSpeed to progress, capped at 100, and clears the stall
        // counter.
        this.progress += this.reelSpeed;
        this.stallTicks = 0;

        if (this.progress > 100) {
            this.progress = 100;
        }

        // "dropfish/2" means the line broke and "dropfish/4" means the rod broke. 4 is chosen when
        // strength does not exceed lineStrength.
        if (this.progress > 99.0f) {
            // Past 99 the catch ends: the cast is reset, a message and an alert sound are shown,
            // and the drop code is broadcast. For example, strength 30 against lineStrength 1000
            // gives code 4.
            this.state = 1;
            this.stopSession();

            int dropCode = this.strength <= this.lineStrength ? 4 : 2;
            if (dropCode == 2) {
                this.messageView.display("Порвалась леска!");

                if (GameSettings.soundEnabled) {
                    this.services.lostAlert.show();
                }
            } else {
                this.messageView.display("Сломалась удочка!");

                if (GameSettings.soundEnabled) {
                    this.services.breakAlert.show();
                }
            }

            BroadcastActions
                    .sendSessionBroadcast(this.context,
                            "dropfish/" + dropCode);
            return;
        }
        // The pull is the same expression hookOrCancel passes to startBite. With reelSpeed 5 and
        // strength 30 it is 150 / 11 = 13, well within a 1000 line. A pull above lineStrength
        // falls through to the line-break code at the end.
        if (this.lineStrength >= (int) (this.reelSpeed * this.strength / 11.0f)) {

            // The short vibration fires once when progress first reaches 85, and dropping back
            // below 85 rearms it.
            if (this.progress >= 85.0f && !this.vibratedNearFull) {
                if (GameSettings.vibrationOn) {
                    this.vibrator.vibrate(25);
                }
                this.vibratedNearFull = true;
            }

            if (this.progress < 85.0f) {
                this.vibratedNearFull = false;
            }
            // The bobber is pulled toward the landing point: 3 px right while x < 440, 3 px left
            // while x > 440, and 3 px down while y < 486.
            int offsetX = 0;
            int offsetY = 0;

            if (this.fishX < 440) {
                offsetX = 3;
            }
            if (this.fishY < 486) {
                offsetY = 3;
            }
            if (this.fishX > 440) {
                offsetX = -3;
            }
            // The landing check uses the position before this frame's step. From y 483 the bobber
            // steps to 486, and the next frame sees 486 > 483, resets the session and broadcasts
            // "savefish". The move below still runs on that frame.
            if (this.fishY > 483) {
                this.state = 1;
                this.stopSession();
                this.messageView.display("Обновление");

                BroadcastActions
                        .sendSessionBroadcast(
                                this.context, "savefish");
                if (GameSettings.soundEnabled) {
                    this.services.saveAlert.show();
                }
            }
            int nx = this.fishX + offsetX;
            int ny = this.fishY + offsetY;

            this.toCell(nx, ny, this.cellBite);
            // The step is taken only when the target cell holds water; otherwise the bobber waits
            // where it is.
            boolean canMove = this.depthData[(Integer) this.cellBite.first][(Integer) this.cellBite.second] > 0;

            if (canMove) {
                this.fishX += offsetX;
                this.fishY += offsetY;
            }
            return;
        }
        // Reached only when the pull exceeds lineStrength: the line breaks, and code 2 is sent.
        this.state = 1;
        this.stopSession();
        this.messageView.display("Порвалась леска!");
        if (GameSettings.soundEnabled) {
            this.services.lostAlert.show();
        }
        // 2 порвалась
        BroadcastActions.sendSessionBroadcast(this.context,
                "dropfish" + "/" + 2);
    }

    /**
     * Дрейф поплавка
     */
    public final void updateDrift() {
        // At the target 15 frames per second, 151 drifting frames without a reel action (about 10
        // s) end the cast through resetGame. The rest of this method still runs on that frame.
        this.stallTicks++;
        if (this.stallTicks > 150) {
            this.resetGame();
            this.stallTicks = 0;
        }
        // On 29% of frames a bubble spawns at the bobber.
        if (this.random.nextInt(100) > 70) {
            BubblePool.spawnBubble(this.fishX, this.fishY);
        }
        if (this.random.nextInt(100) > 90) {
            // On 9% of frames a new velocity is picked. x is -2, 0 or 2, and y is (nextInt(3) - 1
            // - nextInt(2)) * 2, one of -4, -2, 0 or 2, so the drift leans upward.
            this.fishVelocity = new MutablePair(9,
                    Integer.valueOf((this.random.nextInt(3) - 1) * 2),
                    Integer.valueOf((this.random.nextInt(3) - 1
                            - this.random.nextInt(2)) * 2));

        }
        if (this.random.nextInt(100) > 80) {
            // On 19% of frames the vertical step is forced to -1, i.e. 1 px up.
            this.fishVelocity.second = -1;
        }
        this.toCell(this.fishX, this.fishY, this.cellDrift);

        // In the last four rows (row index above columns - 5) the bobber is always pushed up; with
        // 12 rows, that is rows 8 to 11.
        if ((Integer) this.cellDrift.second > this.columns - 5) {
            this.fishVelocity.second = -1;
        }
        this.toCell(this.fishX
                        + (Integer) this.fishVelocity.first,
                this.fishY + (Integer) this.fishVelocity.second,
                this.cellDrift);

        // This uses the same move test as updateFight. The target must stay inside waterRect and
        // land on a cell deeper than 0; otherwise a new velocity is drawn and the move is skipped.
        boolean canMove = this.waterRect.contains(
                this.fishX + (Integer) this.fishVelocity.first,
                this.fishY + (Integer) this.fishVelocity.second)
                && this.depthData[(Integer) this.cellDrift.first][(Integer) this.cellDrift.second] > 0;

        if (canMove) {
            this.fishX += (Integer) this.fishVelocity.first;
            this.fishY += (Integer) this.fishVelocity.second;
        } else {
            this.fishVelocity = new MutablePair(9,
                    Integer.valueOf((this.random.nextInt(3) - 1) * 2),
                    Integer.valueOf((this.random.nextInt(3) - 1
                            - this.random.nextInt(2)) * 2));
        }
    }

    /**
     * Прекратить игровой сеанс
     */
    public final void stopSession() {
        // The shared FishingStore timer is cancelled and cleared. state, fightTicks, stallTicks
        // and biteTimer are left to the callers.
        Timer timer = FishingStore.timer;
        if (timer != null) {
            timer.cancel();
            FishingStore.timer = null;
        }
        // Zeroing progress and reelSpeed also empties the progress bar and returns the rod to
        // frame 0 on the next render.
        this.idleTicks = 0;
        this.jerkTicks = 0;
        this.progress = 0;
        this.reelSpeed = 0;
    }

    /**
     * Игровой цикл и освобождение ресурсов после остановки
     */
    @Override
    public final void run() {
        long startTime;
        long elapsedTime;
        float frameSeconds;

        Canvas surfaceCanvas;

        // running is set only here, so resetBiteTimer schedules nothing before the loop has
        // started.
        this.running = true;
        System.nanoTime();
        startTime = System.nanoTime();
        frameSeconds = 0;
        while (this.running) {
            surfaceCanvas = null;
            try {
                startTime = System.nanoTime();

                // Input is applied before the step. update receives the previous frame's length in
                // seconds, which is 0 on the first frame.
                this.updatePlayerAction();
                this.update(frameSeconds);

                // Nothing is drawn while paused or while the surface is being created, and a null
                // canvas from lockCanvas skips the frame. Rendering holds the holder's lock.
                if (!this.pause && !this.surface.isCreating()) {
                    surfaceCanvas = this.surface.lockCanvas();
                    synchronized (this.surface) {
                        if (surfaceCanvas != null) {
                            this.render(surfaceCanvas);
                        }
                    }
                }
                // остаток кадра при ~15 кадрах в секунду
                this.sleepMs = (int) (66.6666f
                        - ((System.nanoTime() - startTime) / 1000000000.f) * 1000.0f);

                // A frame that took 20 ms sleeps 66.67 - 20 = 46 ms, and a frame longer than 66.67
                // ms still sleeps 1 ms.
                if (this.sleepMs <= 0) {
                    this.sleepMs = 1;
                }
                Thread.sleep(this.sleepMs);
            } catch (InterruptedException error) {
                // An interrupt, for example during the sleep, ends the loop and moves on to
                // cleanup. Any other exception is printed, and the loop carries on with the next
                // frame.
                error.printStackTrace();
                break;
            } catch (Exception error) {
                error.printStackTrace();
            } finally {
                if (this.sleepMs <= 0) {
                    this.sleepMs = 1;
                }
                // снять блокировку с холста
                if ((surfaceCanvas != null)
                        && (this.surface != null)) {
                    // The canvas is posted in finally, so it is released even when render throws.
                    this.surface.unlockCanvasAndPost(surfaceCanvas);
                }
                // elapsedTime includes the sleep, so frameSeconds covers the whole frame, about
                // 0.067 s at the target rate.
                elapsedTime = System.nanoTime() - startTime;
            }
            frameSeconds = elapsedTime / 1000000000.f;
        }
        // Cleanup after the loop cancels the bite timer and releases the shared satiety bitmaps
        // under their lock. It also clears the bait frame, drops the depth grid and recycles the
        // bitmaps this thread loaded.
        if (this.biteTimer != null) {
            try {
                this.biteTimer.cancel();
            } catch (Exception error) {
            }
        }
        synchronized (BubbleAssets.class) {
            if (BubbleAssets.satietyBackground != null) {
                BubbleAssets.satietyBackground.recycle();
                BubbleAssets.satietyBackground = null;
            }
            if (BubbleAssets.satietyFill != null) {
                BubbleAssets.satietyFill.recycle();
                BubbleAssets.satietyFill = null;
            }
        }
        FramedBitmap.clear();

        if (this.depthData != null) {
            this.depthData = null;
        }
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap.recycle();
        }
        if (this.mapBitmap != null) {
            this.mapBitmap.recycle();
        }
        if (this.backBuffer != null) {
            this.backBuffer.recycle();
        }
        if (this.panelBitmap != null) {
            this.panelBitmap.recycle();
        }
        if (this.rodBitmap != null) {
            this.rodBitmap.recycle();
        }
        WeatherPanel.background.recycle();
        this.mapBitmap.recycle();

        this.backgroundBitmap = null;
        this.backBuffer = null;
        this.panelBitmap = null;

        this.buttonBitmap.recycle();
        this.buttonBitmap = null;

        try {
            for (Bitmap item : this.poleFrames) {
                item.recycle();
            }
        } catch (Exception error) {

        }
        this.poleFrames = null;
        this.progressBitmap.recycle();
        this.progressBitmap = null;

        Bitmap menuImage = this.menuButton.image;
        if (menuImage != null) {
            menuImage.recycle();
        }

        // Undoes the registration made in the constructor.
        FishingStore.errorCallback = null;
    }

    /**
     * Фон, панель, прогресс и сытость
     *
     * @param canvas холст для отрисовки
     */
    public final void drawBackground(Canvas canvas) {

        // The background fills from the top of the buffer, and the panel starts at y 490, right
        // below the depth grid.
        canvas.drawBitmap(this.backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(this.panelBitmap, 0, 490, null);
        // Progress 0..100 maps to 0..217 px at 2.17 px per percent, so 50 gives 108 px. The bar is
        // cropped, not stretched: source (0, 0, 108, 56) lands at (8, 500, 116, 556).
        float barWidth = this.progress * 2.17f;
        if (barWidth > 217) {
            barWidth = 217;
        }

        if (barWidth < 0) {
            barWidth = 0;
        }
        canvas.drawBitmap(this.progressBitmap,
                new Rect(0, 0, (int) barWidth, 56),
                new Rect(8, 500, (int) barWidth + 8, 556), null);

        synchronized (BubbleAssets.class) {
            if ((BubbleAssets.satietyBackground != null)
                    && (BubbleAssets.satietyFill != null)) {
                // satietyLevel * 1.33 gives the fill width, capped at the background's width. The
                // full fill image is drawn under a clip starting 8 px from the left and ending at
                // y 541, so only that width shows. save and restore keep the clip away from later
                // layers.
                float fillWidth = BubbleAssets.satietyLevel * 1.33f;
                if (fillWidth > BubbleAssets.satietyBackground
                        .getWidth()) {
                    fillWidth = BubbleAssets.satietyBackground
                            .getWidth();
                }
                if (fillWidth < 0) {
                    fillWidth = 0;
                }
                canvas.save();
                BubbleAssets.bounds.set(8, 500, fillWidth + 8,
                        541);

                canvas.clipRect(BubbleAssets.bounds);
                canvas.drawBitmap(BubbleAssets.satietyFill, 8,
                        500, null);
                canvas.restore();
            }
        }
        // While the button is held, its pressed image covers the menuHit corner.
        if (this.touchState == 1) {
            canvas.drawBitmap(this.buttonBitmap,
                    this.menuHit.left, this.menuHit.top, null);
        }
    }

    @Override
    public final synchronized void start() {
        // Only delegates; Thread.start throws if called a second time.
        super.start();
    }

    /**
     * Нарисовать эхолот
     *
     * @param canvas холст для отрисовки
     */
    public final void drawGraph(Canvas canvas) {
        // With invertGraph set, the profile shown is the grid cell column under the bobber;
        // otherwise it is the one under the cursor. copyColumn copies every row of that horizontal
        // cell, so the graph runs across the rows from gridTop downward.
        this.toCell(this.cursorX, this.cursorY,
                this.cellGraphA);
        this.toCell(this.fishX, this.fishY, this.cellGraphB);

        if (GameSettings.invertGraph) {
            this.copyColumn((Integer) this.cellGraphB.first);
        } else {
            this.copyColumn((Integer) this.cellGraphA.first);
        }

        float maxDepthFactor = 0.0f;
        int maxValue = 0;
        for (int value : this.columnBuf) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        // The deepest value in the column is scaled to 65 px below the baseline y 570, i.e. to y
        // 635. A column whose maximum is 260 gives a factor of 0.25, so a depth of 100 is drawn at
        // y 595.
        maxDepthFactor = 65.0f / maxValue;

        int prevDepth = this.columnBuf[0];

        this.graphPaint.setColor(0xff806f4c);
        // Nothing is drawn in state 1. In any other state, the echo sounder flag is read under the
        // BagState lock.
        if (this.state != 1) {
            boolean echolot;
            synchronized (BagState.class) {
                echolot = BagState.echolotOn;
            }
            if (echolot) {
                this.graphPath.reset();

                int startX = 5;
                int startY = 570;
                this.graphPaint.setStrokeWidth(2.0f);
                // Row j lies at x = columnStep * j + 5. After the last row, the path runs to x
                // 325, down to y 635, back to x 5 and up to the first point, closing the area
                // filled with the ground texture.
                this.graphPath.moveTo(startX, startY + prevDepth
                        * maxDepthFactor);

                for (int j = 0; j < this.columnBuf.length; j++) {
                    this.graphPath.lineTo(this.columnStep * j + startX, startY
                            + this.columnBuf[j]
                            * maxDepthFactor);
                    // Each pass also draws a short 2 px tick at the previous row's point, 1 to 2
                    // px below the outline.
                    canvas.drawLine(this.columnStep
                                    * (j == 0 ? 0 : (j - 1))
                                    + startX, startY
                                    + prevDepth
                                    * maxDepthFactor + 1,
                            this.columnStep * (j == 0 ? 0 : (j - 1))
                                    + startX + 2, startY
                                    + prevDepth
                                    * maxDepthFactor + 2, this.graphPaint);
                    prevDepth = this.columnBuf[j];
                }
                this.graphPath.lineTo(325, startY + prevDepth
                        * maxDepthFactor);
                this.graphPath.lineTo(325, 635);
                this.graphPath.lineTo(startX, 635);
                this.graphPath.lineTo(startX, startY
                        + this.columnBuf[0] * maxDepthFactor);

                // graphPaint is reused for the fill, the ticks, the marker and the text, so style,
                // shader, alpha and colour are set again before each use.
                this.graphPaint.setStyle(Paint.Style.FILL);
                this.graphPaint.setColor(Color.WHITE);
                this.graphPaint.setShader(this.mapShader);
                canvas.drawPath(this.graphPath, this.graphPaint);

                this.graphPaint.setStyle(Paint.Style.STROKE);
                this.graphPaint.setShader(null);
                this.graphPaint.setAlpha(255);
                this.graphPaint.setColor(Color.BLACK);
                // Mode 2 marks the exact depth of the chosen cell (bobber or cursor, by the same
                // invertGraph choice) with a red dot at that row's x position. It prints that
                // depth right-aligned at (320, 630).
                if (this.mode == 2) {
                    int value;
                    this.graphPaint.setColor(Color.RED);
                    this.graphPaint.setStyle(Paint.Style.FILL);
                    this.graphPaint.setTextAlign(Paint.Align.RIGHT);
                    this.graphPaint.setTextSize(25);
                    if (GameSettings.invertGraph) {
                        value = this.depthData[(Integer) this.cellGraphB.first][(Integer) this.cellGraphB.second];
                        canvas.drawCircle(this.columnStep
                                        * (Integer) this.cellGraphB.second
                                        + startX,
                                startY + value * maxDepthFactor - 3, 3,
                                this.graphPaint);
                        this.graphPaint.setColor(Color.BLACK);
                        value = this.depthData[(Integer) this.cellGraphB.first][(Integer) this.cellGraphB.second];
                    } else {
                        value = this.depthData[(Integer) this.cellGraphA.first][(Integer) this.cellGraphA.second];
                        canvas.drawCircle(this.columnStep
                                        * (Integer) this.cellGraphA.second
                                        + startX,
                                startY + value * maxDepthFactor - 3, 3,
                                this.graphPaint);
                        this.graphPaint.setColor(Color.BLACK);
                        value = this.depthData[(Integer) this.cellGraphA.first][(Integer) this.cellGraphA.second];
                    }
                    canvas.drawText(String.valueOf(value) + " см.", 320,
                            630, this.graphPaint);
                }
                // Mode 1 places the marker at the smaller of the chosen depth and the depth of the
                // cell shown. The text still shows the cell depth.
                if (this.mode == 1) {
                    this.graphPaint.setColor(Color.RED);
                    this.graphPaint.setStyle(Paint.Style.FILL);
                    this.graphPaint.setTextAlign(Paint.Align.RIGHT);
                    this.graphPaint.setTextSize(25);
                    // For example, a chosen depth of 300 over a 200 cell puts the dot at 200,
                    // while a chosen 150 puts it at 150.
                    int value = (this.maxDepth > this.depthData[(Integer) this.cellGraphB.first][(Integer) this.cellGraphB.second] ? this.depthData[(Integer) this.cellGraphB.first][(Integer) this.cellGraphB.second]
                            : this.maxDepth);
                    if (GameSettings.invertGraph) {
                        canvas.drawCircle(this.columnStep
                                        * (Integer) this.cellGraphB.second
                                        + startX,
                                startY + value * maxDepthFactor - 3, 3,
                                this.graphPaint);
                        this.graphPaint.setColor(Color.BLACK);
                        value = this.depthData[(Integer) this.cellGraphB.first][(Integer) this.cellGraphB.second];
                    } else {
                        value = (this.maxDepth > this.depthData[(Integer) this.cellGraphA.first][(Integer) this.cellGraphA.second] ? this.depthData[(Integer) this.cellGraphA.first][(Integer) this.cellGraphA.second]
                                : this.maxDepth);
                        canvas.drawCircle(this.columnStep
                                        * (Integer) this.cellGraphA.second
                                        + startX,
                                startY + value * maxDepthFactor - 3, 3,
                                this.graphPaint);
                        this.graphPaint.setColor(Color.BLACK);
                        value = this.depthData[(Integer) this.cellGraphA.first][(Integer) this.cellGraphA.second];
                    }
                    canvas.drawText(String.valueOf(value) + " см.", 320,
                            630, this.graphPaint);
                }
                return;
            }
            // Without an echo sounder only this message is drawn, centred at (170, 605).
            this.graphPaint.setColor(0xff806f4c);
            this.graphPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("У ВАС НЕТ ЭХОЛОТА", 170, 605, this.graphPaint);
        }

    }

    /**
     * Отрисовка поплавка
     *
     * @param canvas холст для отрисовки
     */
    public final void drawBobber(Canvas canvas) {
        int current = this.state;
        RectF oval;
        // State 1 shows no bobber, and state 4 always shows the small 6 by 2 px oval. Every other
        // state chooses by mode.
        if (current != 1 && current != 4) {
            switch (ItemTypes.indexOf(this.mode)) {
                case 0:
                    this.ovalPaint.setStyle(Paint.Style.FILL);

                    // idleTicks selects the frame, clamped to 0..23, and the frame is drawn with
                    // its top-left 20 px left of and 24 px above the bobber point.
                    int frameIndex = this.idleTicks;
                    int maxFrame = this.poleFrames.length - 1;
                    if (frameIndex < 0) {
                        frameIndex = 0;
                    } else if (frameIndex > maxFrame) {
                        frameIndex = maxFrame;
                    }
                    canvas.drawBitmap(this.poleFrames[frameIndex],
                            this.fishX - 20,
                            this.fishY - 24, null);
                    return;
                case 1:
                    this.ovalPaint.setColor(Color.WHITE);
                    this.ovalPaint.setStyle(Paint.Style.FILL);
                    // A 10 by 4 px oval around the bobber point, pushed down by jerkTicks pixels
                    // during a jerk.
                    oval = new RectF(this.fishX - 5, this.fishY - 2
                            + this.jerkTicks, this.fishX + 5, this.fishY
                            + 2 + this.jerkTicks);
                    break;
                default:
                    return;
            }
        } else {
            if (current != 4) {
                return;
            }
            this.ovalPaint.setColor(Color.WHITE);
            this.ovalPaint.setStyle(Paint.Style.FILL);
            oval = new RectF(this.fishX - 3, this.fishY - 1
                    + this.jerkTicks, this.fishX + 3, this.fishY
                    + 1 + this.jerkTicks);
        }
        canvas.drawOval(oval, this.ovalPaint);
    }

    /**
     * Отрисовка удочки, кадр по прогрессу
     *
     * @param canvas холст для отрисовки
     */
    public final void drawRod(Canvas canvas) {
        if (this.state == 1) {
            return;
        }
        // Progress 0..100 picks one of 57 frames at 1.403 percent per frame. For example, 50 gives
        // frame 35, and any progress from about 78.6 shows the last frame, 56.
        int frame = (int) (this.progress / 1.403f);

        if (frame > 56) {
            frame = 56;
        }
        if (frame < 0) {
            frame = 0;
        }

        // The source rectangle is sourceX/sourceY plus sourceWidth/sourceHeight from the atlas.
        FloatTuple region = this.atlasRegions[frame];
        this.frameSrc.left = (int) region.sourceX;
        this.frameSrc.top = (int) region.sourceY;
        this.frameSrc.right = this.frameSrc.left
                + (int) region.sourceWidth;
        this.frameSrc.bottom = this.frameSrc.top
                + (int) region.sourceHeight;

        // The box's right edge is always at x 500, 20 px past the buffer's right edge, and its top
        // is at y 180.
        this.frameDst.left = 480.0f - region.boxWidth + 20.0f;
        this.frameDst.top = 180.0f;
        this.frameDst.right = this.frameDst.left
                + region.boxWidth;
        this.frameDst.bottom = 180.0f
                + region.boxHeight;
        // The box is built from boxWidth/boxHeight, so both scales come out as 1.0 here.
        float scaleX = this.frameDst.width()
                / region.boxWidth;
        float scaleY = this.frameDst.height()
                / region.boxHeight;
        float width = region.drawnWidth * scaleX;
        float height = region.drawnHeight * scaleY;
        // The image is offset by offsetX/offsetY inside the box.
        float left = this.frameDst.left + region.offsetX
                * scaleX;
        float top = this.frameDst.top + region.offsetY
                * scaleY;
        // The final rectangle is drawnWidth by drawnHeight, so the source region is scaled to that
        // size.
        this.frameDst.left = left;
        this.frameDst.top = top;
        this.frameDst.right = left + width;
        this.frameDst.bottom = top + height;

        canvas.drawBitmap(this.rodBitmap, this.frameSrc, this.frameDst,
                null);
    }

    /**
     * Нарисовать надпись на холсте
     *
     * @param canvas холст для отрисовки
     */
    public final void drawLabels(Canvas canvas) {

        // Draws two lines centred at x 280 on the panel: dayAndTime[1] at size 28 on y 528, then
        // dayAndTime[0] at size 18 on y 548.
        this.labelPaint.setTextSize(28);
        this.labelPaint.setColor(this.textColor);
        // синхронизация с записью надписей
        synchronized (DeviceInfo.class) {
        }
        String title = DeviceInfo.dayAndTime[1];
        canvas.drawText(title, 280, 528, this.labelPaint);

        this.labelPaint.setTextSize(18);
        this.labelPaint.setColor(this.textColor);
        String subtitle;
        synchronized (DeviceInfo.class) {
            subtitle = DeviceInfo.dayAndTime[0];
        }
        canvas.drawText(subtitle, 280, 548,
                this.labelPaint);
    }

    /**
     * Задать изображение наживки
     */
    public final void setBaitImage() {
        // Without bait, the built-in empty-bait picture is used; otherwise the bait's own image
        // path is loaded. The image is scaled to 24 px for views narrower than 360 px, else 50 px,
        // and handed to FramedBitmap, which render draws each frame. Because layoutViews calls
        // this method, the size follows the current width.
        Bitmap baitImage = BagState.getCollectSpinSlots().bait == null ? BitmapFactory
                .decodeResource(this.context.getResources(),
                        com.game.mrr.R.drawable.bait_null)
                : BitmapLoader.load(this.context,
                BagState.getCollectSpinSlots().bait.image);
        if (this.viewWidth < 360) {

            FramedBitmap.setImage(Bitmap.createScaledBitmap(baitImage, 24, 24,
                    true));
        } else {

            FramedBitmap.setImage(Bitmap.createScaledBitmap(baitImage, 50, 50,
                    true));
        }

    }

    /**
     * Заброс в точку курсора
     */
    public final void tryCast() {
        // A depth that is not yet saved is stored under "lastdeep", the key the constructor reads
        // back, and apply writes it asynchronously.
        if (!this.saved) {
            int maxDepth = this.maxDepth;

            SharedPreferences.Editor editor = this.context
                    .getSharedPreferences("AndroidMRR", Context.MODE_PRIVATE).edit();
            editor.putInt("lastdeep", maxDepth);
            editor.apply();
            this.saved = true;
        }
        this.toCell(this.cursorX, this.cursorY,
                this.cellCast);

        // A cast needs an assembled kit and water under the cursor (depth above 0). With a ready
        // kit over dry ground, nothing happens and no hint is shown.
        if (BagState.isCollectSpinReady()
                && this.depthData[(Integer) this.cellCast.first][(Integer) this.cellCast.second] > 0) {
            float satiety;

            synchronized (BubbleAssets.class) {
                satiety = BubbleAssets.satietyLevel;
            }
            // A satiety level below 1 blocks the cast with a hint.
            if (satiety < 1.0f) {
                this.hintView.display("Есть хочу, ловить не буду");
                return;
            }
            if (GameSettings.soundEnabled) {
                this.services.biteSound.play();
            }
            // The cast sets state 2, puts the bobber at the cursor and schedules the 3.5 s bite
            // timer.
            this.state = 2;
            this.fishX = this.cursorX;
            this.fishY = this.cursorY;
            this.biteTimer = new Timer(true);
            this.biteTimer.schedule(
                    new ActionTask(this),
                    EXPIRED_ON_BITE_TIME);
            // Rod strength is value times quality, and line strength is value times 1000. reelIn
            // compares the pull and the drop code against these.
            this.strength = BagState.getCollectSpinSlots().rod.value
                    * BagState.getCollectSpinSlots().rod.quality;
            this.lineStrength = BagState.getCollectSpinSlots().line.value * 1000;
            this.mode = BagState.getBagTier();
            // stopSession zeroes idleTicks, jerkTicks, progress and reelSpeed, so idleTicks has to
            // be set after it.
            this.stopSession();

            // When the chosen depth is greater than the cell's depth, for example 300 over a cell
            // of 200, idleTicks becomes 15; otherwise it is 0. In mode index 0, this delays the
            // first nibble by 15 frames, about one second.
            this.idleTicks = this.maxDepth > this.depthData[(Integer) this.cellCast.first][(Integer) this.cellCast.second] ? 15
                    : 0;
            BubblePool.spawnBubble(this.fishX, this.fishY);
        } else if (!BagState.isCollectSpinReady()) {
            this.hintView.display("Удочка-то не собрана");
        }
    }
}
