/*
 * Shows the player's five equipment slots (rod, reel, line, hook, bait) as images and, below them,
 * a list of the items of the one category chosen by selectedTab. All data is read from BagState.
 * loadItems copies the chosen category into items. updateList turns items into list rows.
 * showMainText writes the heading and the equipped item's name and description. updateImages sets
 * the slot pictures. onCreate runs these four in that order, and so does every "jupdate" reply.
 * loadItems has to come before updateList because updateList only reads items. Replies to equip
 * and drop commands only send a new "jupdate" request, so the screen redraws when that reply
 * arrives.
 */
package com.game.mrr;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.bag.ui.BagState;
import app.bag.ui.BagpocketLongClickListener;
import app.bag.ui.BaseGameActivity;
import app.events.ClickDispatcher;
import app.events.ItemClickDispatcher;
import app.norrofen.BroadcastActions;

import app.items.BagItem;
import app.items.BagSlots;
import app.items.BaitInfo;
import app.items.ItemInfo;

import app.util.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bagpocket_1 — экран снаряжения: показывает выбранные удочку/катушку/леску/крючок/наживку
 * и список предметов того типа, который задан в `selectedTab`.
 */
public class Bagpocket_1 extends BaseGameActivity {

    /**
     * Zero matches none of the tabs 1 to 5. With this value, showMainText returns without touching
     * any text and loadItems leaves items empty. onCreate sets selectedTab to 1 before the first
     * fill.
     */
    public static final int DEFAULT_TAB = 0;

    /** Индекс текущей вкладки (1=удилища, 2=катушки, 3=лески, 4=крючки, 5=наживки). */
    public int selectedTab = DEFAULT_TAB;

    public int pendingTab=0;

    /** Список отображаемых для выбора предметов: BagItem для tab 1-4, BaitInfo для tab 5. */
    public final ArrayList<ItemInfo> items = new ArrayList<>();

    /**
     * Assigned in onCreate. updateList calls setAdapter on it, so updateList can only run after
     * onCreate has set this field.
     */
    public ListView itemsList;
    /** Тап по слоту снаряжения. */
    public final ClickDispatcher itemClickListener = new ClickDispatcher(this);

    /** Долгий тап по слоту снаряжения. */
    public final BagpocketLongClickListener itemLongClickListener = new BagpocketLongClickListener(this);

    /** Тап по строке списка предметов. */
    public final ItemClickDispatcher itemSelectListener = new ItemClickDispatcher(this);

    // =====================================================
    // АКТИВАЦИЯ/ДЕАКТИВАЦИЯ
    // =====================================================

    @Override
    public final void onConnected() {
        // The base class calls this on reconnection. The wait is released first, then the Auth
        // screen is started with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an
        // existing Auth instance in the task. Finally this screen is closed.
        releaseResources();
        Intent goAuth = new Intent(this, Auth.class);
        goAuth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goAuth);
        finish();
    }

    @Override
    public final void onServerMessage(String command, String[] parts, String body) {
        // Only the text after the first eight characters of body is parsed. A body shorter than
        // eight characters makes substring throw StringIndexOutOfBoundsException.
        if (command.equals("jupdate")) {
            releaseResources();// останавливаем ожидание
            BagState.parseSaveData(body.substring(8));// обновляем данные профиля
            // An empty player name after parsing is treated as a failed update and a close
            // broadcast is sent. The screen is still redrawn below from whatever BagState now
            // holds.
            if (BagState.getPlayerName().length() <= 0) {
                BroadcastActions.sendCloseBroadcast(activeActivity, "Ошибка обновления профиля");
            }
            // loadItems must run before updateList because updateList reads only items.
            // showMainText and updateImages read the slots straight from BagState, so their order
            // does not matter.
            loadItems();
            updateList();
            showMainText();
            updateImages();
        }

        // None of the equip or drop replies change the screen directly. Each asks for a fresh
        // "jupdate", and the redraw happens when that reply arrives. parts must have at least two
        // elements.
        if (command.equals("setspin")){
            requestUpdate(parts[1]);
        }

        if (command.equals("setkat")){
            requestUpdate(parts[1]);
        }

        if (command.equals("setles")){
            requestUpdate(parts[1]);
        }

        if (command.equals("setkru")){
            requestUpdate(parts[1]);
        }

        if (command.equals("setbait")){
            requestUpdate(parts[1]);
        }
        if (command.equals("dropitem")){
            requestUpdate(parts[1]);
        }
    }

    /**
     * Sends the "jupdate" request as a session broadcast. Nothing on screen changes here; the
     * redraw happens when the "jupdate" reply reaches onServerMessage.
     */
    public final void requestUpdate(String resultMsg){// Связь с сервером и обнова данных
        BroadcastActions.sendSessionBroadcast(activeActivity, "jupdate");
    }


    // =====================================================
    // РАБОТА СО СПИСКОМ
    // =====================================================

    public final void showMainText(){// Работаем с текстом
        // The slots are fetched once, so the heading and the two text views all describe the same
        // snapshot.
        BagSlots slots = BagState.getCollectSpinSlots();

        // Each case first sets the category heading. If its slot is empty, break falls through to
        // the lines after the switch, which show the "not selected" text and clear the
        // description. If the slot is filled, its name and description are shown with CR and LF
        // replaced by spaces and trimmed, and return skips that fallback. Example: tab 3 with no
        // line equipped gives the heading bag_line, textView1 bag_elementnotselect and an empty
        // textView2. A tab outside 1 to 5 returns at once and leaves all three views as they were.
        switch (selectedTab){
            case 1: {
                ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_maintext)).setText(com.game.mrr.R.string.bag_rods);
                if (slots.rod == null) {
                    break;
                } else {
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView1)).setText(slots.rod.getName().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView2)).setText(slots.rod.getDescription().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    return;
                }
            }
            case 2: {
                ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_maintext)).setText(com.game.mrr.R.string.bag_reels);
                if (slots.reel == null) {
                    break;
                } else {
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView1)).setText(slots.reel.getName().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView2)).setText(slots.reel.getDescription().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    return;
                }
            }
            case 3: {
                ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_maintext)).setText(com.game.mrr.R.string.bag_line);
                if (slots.line == null) {
                    break;
                } else {
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView1)).setText(slots.line.getName().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView2)).setText(slots.line.getDescription().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    return;
                }
            }
            case 4: {
                ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_maintext)).setText(com.game.mrr.R.string.bag_hooks);
                if (slots.hook == null) {
                    break;
                } else {
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView1)).setText(slots.hook.getName().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView2)).setText(slots.hook.getDescription().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    return;
                }
            }
            // The bait slot's name is read from the field name, not from getName() as in the other
            // four cases.
            case 5: {
                ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_maintext)).setText(com.game.mrr.R.string.bag_baits);
                if (slots.bait == null) {
                    break;
                } else {
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView1)).setText(slots.bait.name.replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView2)).setText(slots.bait.getDescription().replace((char) 0xD, ' ').replace((char) 0xA, ' ').trim());
                    return;
                }
            }
            default:
                return;
        }
        ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView1)).setText(com.game.mrr.R.string.bag_elementnotselect);
        ((TextView) findViewById(com.game.mrr.R.id.bagpocket_1_textView2)).setText("");
    }

    /**
     * Each of the five slot views is handled the same way. A filled slot shows the bitmap that
     * BitmapLoader.load returns for the item's image value; an empty slot shows its own
     * placeholder drawable. Image01 to image05 match rod, reel, line, hook and bait in that order,
     * and these are the same views wired to the listeners in onCreate.
     */
    public final void updateImages(){
        BagSlots slots = BagState.getCollectSpinSlots();

        if (slots.rod!=null){
            ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_Image01)).setImageBitmap(BitmapLoader.load(activeActivity,slots.rod.image));
        } else ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_Image01)).setImageResource(com.game.mrr.R.drawable.spin_null);



        if (slots.reel!=null){
            ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_Image02)).setImageBitmap(BitmapLoader.load(activeActivity,slots.reel.image));
        } else  ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_Image02)).setImageResource(com.game.mrr.R.drawable.kat_null);



        if (slots.line!=null){
            ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_Image03)).setImageBitmap(BitmapLoader.load(activeActivity,slots.line.image));
        } else  ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_Image03)).setImageResource(com.game.mrr.R.drawable.leska_null);



        if (slots.hook!=null){
            ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_Image04)).setImageBitmap(BitmapLoader.load(activeActivity,slots.hook.image));
        } else  ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_Image04)).setImageResource(com.game.mrr.R.drawable.hook_null);



        if (slots.bait!=null){
        ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_image05)).setImageBitmap(BitmapLoader.load(activeActivity,slots.bait.image));
    } else  ((ImageView) findViewById(com.game.mrr.R.id.bagpocket_1_image05)).setImageResource(com.game.mrr.R.drawable.bait_null);

    }

    /**
     * items is cleared first and then filled from the one BagState array that matches selectedTab.
     * The blocks test the tabs in the order 1, 3, 2, 4, 5, but only one can match. Null entries
     * are skipped, so positions in items are packed together: udockiItems {A, null, B} gives items
     * [A, B], and B sits at position 1, not 2. Any other tab leaves items empty.
     */
    public final void loadItems(){// Запускаем обновление списка
        items.clear();
        if(selectedTab==1) {// Получаем данные и составляем список

                BagItem[] currentArray;
                // Only the read of the array reference is done under the lock on BagState.class.
                // The loop then walks that reference outside the lock.
                synchronized (BagState.class) {
                    currentArray = BagState.udockiItems;
                }
                for (int i = 0; i < currentArray.length; i++) {
                    if (currentArray[i] != null)
                        items.add(currentArray[i]);
                }

        }// УДОЧКИ

        if(selectedTab==3) {// Получаем данные и составляем список

            BagItem[] currentArray;
            synchronized (BagState.class) {
                currentArray = BagState.leskiItems;
            }
            for(int i=0; i<currentArray.length; i++){
                if (currentArray[i]!=null) items.add(currentArray[i]);
            }

        }// ЛЕСКИ


        if(selectedTab==2) {// Получаем данные и составляем список

            BagItem[] currentArray;
            synchronized (BagState.class) {
                currentArray = BagState.katushkiItems;
            }
            for(int i=0; i<currentArray.length; i++){
                if (currentArray[i]!=null) items.add(currentArray[i]);
            }

        }// КАТУШКИ


        if(selectedTab==4) {// Получаем данные и составляем список

            BagItem[] currentArray;
            synchronized (BagState.class) {
                currentArray = BagState.kruchkiItems;
            }
            for(int i=0; i<currentArray.length; i++){
                if (currentArray[i]!=null) items.add(currentArray[i]);
            }

        }// КРЮЧКИ

        // This is the only tab filled with BaitInfo instead of BagItem. Both are stored as
        // ItemInfo, so updateList treats them the same way.
        if(selectedTab==5) {// Получаем данные и составляем список

            BaitInfo[] currentArray;
            synchronized (BagState.class) {
                currentArray = BagState.nagivkiItems;
            }
            for(int i=0; i<currentArray.length; i++){
                if (currentArray[i]!=null) items.add(currentArray[i]);
            }

        }// НАЖИВКИ
    }

    /**
     * Builds one map per item, in items order, so row i shows items.get(i). The name and
     * description are cleaned of CR and LF the same way as in showMainText. SimpleAdapter copies
     * the value under "name" into shop2row_bigtext and the value under "text" into
     * shop2row_smolltext. An empty items list gives an empty list with no placeholder row.
     */
    public final void updateList(){
        String dataName = "name";
        String dataDescription = "text";
        ArrayList<Map<String, Object>> data = new ArrayList<>();

        for (ItemInfo item : items) {
            Map<String, Object> map = new HashMap<>();
            map.put(dataName, item.getName().replace((char)0xD,' ').replace((char)0xA,' ').trim());
            map.put(dataDescription, item.getDescription().replace((char)0xD,' ').replace((char)0xA,' ').trim());
            data.add(map);
        }

        String[] from = { dataName, dataDescription };
        int[] to = { com.game.mrr.R.id.shop2row_bigtext, com.game.mrr.R.id.shop2row_smolltext };

        SimpleAdapter adapter = new SimpleAdapter(this, data, com.game.mrr.R.layout.shop2row, from, to);
        itemsList.setAdapter(adapter);
    }

    // =====================================================
    // ВНУТРЕННИЕ МЕТОДЫ
    // =====================================================

    @Override
    public final void onBackPressed() {
        // The back press is passed first to the activity that embeds this screen, and then the
        // default handling closes this screen.
        getParent().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.game.mrr.R.layout.bagpocket_1);

        // One click-listener instance and one long-click-listener instance are shared by all five
        // slot views. Android passes the tapped View to each callback, which is how a single
        // listener can tell the slots apart.
        findViewById(com.game.mrr.R.id.bagpocket_1_Image01).setOnClickListener(itemClickListener );
        findViewById(com.game.mrr.R.id.bagpocket_1_Image02).setOnClickListener(itemClickListener );
        findViewById(com.game.mrr.R.id.bagpocket_1_Image03).setOnClickListener(itemClickListener );
        findViewById(com.game.mrr.R.id.bagpocket_1_Image04).setOnClickListener(itemClickListener );
        findViewById(com.game.mrr.R.id.bagpocket_1_image05).setOnClickListener(itemClickListener );


        findViewById(com.game.mrr.R.id.bagpocket_1_Image01).setOnLongClickListener(itemLongClickListener);
        findViewById(com.game.mrr.R.id.bagpocket_1_Image02).setOnLongClickListener(itemLongClickListener);
        findViewById(com.game.mrr.R.id.bagpocket_1_Image03).setOnLongClickListener(itemLongClickListener);
        findViewById(com.game.mrr.R.id.bagpocket_1_Image04).setOnLongClickListener(itemLongClickListener);
        findViewById(com.game.mrr.R.id.bagpocket_1_image05).setOnLongClickListener(itemLongClickListener);


        // Only slots two to five get this background here. Image01 keeps the one from the layout.
        findViewById(com.game.mrr.R.id.bagpocket_1_Image02).setBackgroundResource(com.game.mrr.R.drawable.fabricfield2);
        findViewById(com.game.mrr.R.id.bagpocket_1_Image03).setBackgroundResource(com.game.mrr.R.drawable.fabricfield2);
        findViewById(com.game.mrr.R.id.bagpocket_1_Image04).setBackgroundResource(com.game.mrr.R.drawable.fabricfield2);
        findViewById(com.game.mrr.R.id.bagpocket_1_image05).setBackgroundResource(com.game.mrr.R.drawable.fabricfield2);

        // Получение ссылок на объекты
        itemsList = (ListView)findViewById(com.game.mrr.R.id.bagpocket_1_itemslist);
        // Row taps go to itemSelectListener. Rows follow the order of items, and updateList later
        // swaps the adapter without re-registering this listener.
        itemsList.setOnItemClickListener(itemSelectListener);

        // Первичное наполнение данными
        selectedTab = 1;

        // This is the same fill order that a "jupdate" reply uses, now applied to tab 1.
        loadItems();
        updateList();
        showMainText();
        updateImages();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Clears the visible flag inherited from BaseGameActivity after the base pause handling
        // has run.
        visible= false;
    }
}
