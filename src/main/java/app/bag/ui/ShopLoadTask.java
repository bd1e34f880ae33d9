/*
 * Loads the shop catalog in two passes. A mode 0 task reads the raw shop resource in the
 * background, splits it into categories and items, and stores them in shop.itemsByCategory. When
 * it finishes, it starts a mode 1 task whose background step does nothing. That task's completion
 * fills shop.itemList with the item names of shop.category. Both passes show the same wait dialog
 * before running.
 */
package app.bag.ui;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import app.norrofen.AppLog;

import com.game.mrr.FishShop;
import com.game.mrr.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Задача загрузки каталога товаров */
public final class ShopLoadTask extends AsyncTask<String, Void, String> {
    /** Режим задачи */
    public int mode;
    /** Магазин */
    public final FishShop shop;

    /** Конструктор */
    public ShopLoadTask(FishShop shop, int mode) {
        this.shop = shop;
        this.mode = mode;
    }

    public ShopLoadTask(FishShop shop, int mode, int unused) {
        // Any mode other than 1 is mapped to 0, so this constructor builds either the loading pass
        // or the list-filling pass.
        this(shop, mode != 1 ? 0 : 1);
    }

    /** Непосредственно загрузка */
    public final void loadShopData() {
        switch (mode) {
        case 0:
            // Загружаем данные
            InputStream resourceData = shop.activeActivity.getResources().openRawResource(
                    R.raw.shop);
            StringBuffer buffer = null;
            try {
                if (resourceData != null) {
                    InputStreamReader inputReader = new InputStreamReader(
                            resourceData, "UTF-8");
                    buffer = new StringBuffer();
                    int read;

                    // Reads one character at a time until the reader returns -1 at the end of the
                    // stream.
                    while ((read = inputReader.read()) > -1)
                        buffer.append((char) read);

                    inputReader.close();
                    resourceData.close();
                } else {
                    throw new Exception("File Does Not Exis");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLog.logError(ex,
                        ShopLoadTask.class.getSimpleName(), "ЗАГРУЗКА");
            }

            // Убираем переносы
            String shopcatalog = buffer.toString();
            // Line breaks become dashes and each "--" pair is then removed, so a CRLF pair
            // disappears: "a\r\nb" becomes "a--b" and then "ab". A lone "\n" leaves a single dash,
            // as in "a-b".
            shopcatalog = shopcatalog.replace('\r', '-');
            shopcatalog = shopcatalog.replace('\n', '-');
            shopcatalog = shopcatalog.replaceAll("--", "");
            // Categories are separated by "@", items by "|", and fields within an item by ",".
            final String[] categories = shopcatalog.split("\\@");

            // Перебираем категории
            for (int i = 0; i < categories.length; i++) {
                Map<Integer, String[]> categoryItems = new LinkedHashMap<>();
                String[] items = categories[i].split("\\|");

                // Перебираем товары
                for (int j = 0; j < items.length; j++) {
                    // Добавляем артикул
                    String[] fields = items[j].split("\\,");
                    // An item with fewer than five fields ends the whole category, not just that
                    // item, so every later item in the same category is dropped.
                    if (fields.length < 5) {
                        break;
                    }
                    // Keys are item positions, and the LinkedHashMap keeps that order for the list
                    // built later.
                    categoryItems.put(j, fields);
                }
                // Categories are keyed by position, so shop.category must lie between 0 and the
                // number of categories minus one.
                shop.itemsByCategory.put(i, categoryItems);
            }
            break;
        default:
            return;
        }
    }

    /** Обработчик событий окончания загрузки */
    public final void onLoadFinished(String result) {
        switch (mode) {
        case 0:
            // Продолжаем загрузку
            shop.releaseResources();

            new ShopLoadTask(shop, 1, 0).execute();
            super.onPostExecute(result);
            break;
        default:
            // Заполняем список
            final HashMap<Integer, String[]> categoryItems = (HashMap<Integer, String[]>) shop.itemsByCategory
                    .get(shop.category);
            final List<Map<String, String>> rows = new ArrayList<>();
            // Only field 0 of each item, its name, goes into a row, and rows follow the category's
            // insertion order.
            for (String[] fields : categoryItems.values()) {
                HashMap<String, String> row = new HashMap<>();
                row.put("name", fields[0]);
                rows.add(row);
            }

            final String[] from = new String[] { "name" };
            final int[] to = new int[] { R.id.fish_shop_name };

            final SimpleAdapter adapter = new SimpleAdapter(
                    shop, rows,
                    R.layout.shoprow, from, to);
            shop.itemList.setAdapter(adapter);
            FishShop.bindItemDetails(shop);
            shop.releaseResources();
            super.onPostExecute(result);
            break;
        }

    }

    @Override
    public final String doInBackground(String... urls) {
        loadShopData();
        return null;
    }

    @Override
    public final void onPostExecute(final String result) {
        onLoadFinished(result);
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
        default:
        case 0:
            shop.showWaitDialog("Загрузка..");
            super.onPreExecute();
            break;
        case 1:
            shop.showWaitDialog("Загрузка..");
            super.onPreExecute();
            break;
        }
    }
}
