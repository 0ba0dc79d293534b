// Data set of the tab service replacement (TabService, in place of the online tab service): tabs of the four
// types (1 Guitar Pro, 2 text, 3 image pages, 4 ad items), shop goods, featured images, Taokouling passwords
// and update info. The files they point at are made at start: Guitar Pro 5 files written with TuxGuitar's
// GP5 writer, PNG images, HTML pages and the update package.
package com.syvidex.tabservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.herac.tuxguitar.io.base.TGSongWriterHandle;
import org.herac.tuxguitar.io.gtp.GP5OutputStream;
import org.herac.tuxguitar.io.gtp.GTPSettings;
import org.herac.tuxguitar.song.factory.TGFactory;
import org.herac.tuxguitar.song.managers.TGSongManager;
import org.herac.tuxguitar.song.models.TGBeat;
import org.herac.tuxguitar.song.models.TGDuration;
import org.herac.tuxguitar.song.models.TGMeasure;
import org.herac.tuxguitar.song.models.TGNote;
import org.herac.tuxguitar.song.models.TGSong;
import org.herac.tuxguitar.song.models.TGVoice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

final class TabData {
    // "$/" stands for the service's file address
    private static final String JSON = """
        {"tabs": [
          {"id": 1, "type": 1, "song": "Morning Rain", "artist": "Blue Harbor", "downloads": 320, "upload_date": "2024-01-05"},
          {"id": 2, "type": 2, "song": "Rain on the Roof", "artist": "Blue Harbor", "downloads": 210, "upload_date": "2024-01-19"},
          {"id": 3, "type": 3, "song": "Harbor Lights", "artist": "Blue Harbor", "downloads": 95, "upload_date": "2024-02-02"},
          {"id": 4, "type": 1, "song": "Summer Rain", "artist": "Paper Lanterns", "downloads": 150, "upload_date": "2024-02-20"},
          {"id": 5, "type": 2, "song": "Night Train", "artist": "Paper Lanterns", "downloads": 80, "upload_date": "2024-03-03"},
          {"id": 6, "type": 3, "song": "Rainbow Bridge", "artist": "Stone Valley", "downloads": 60, "upload_date": "2024-03-18"},
          {"id": 7, "type": 1, "song": "Old Road", "artist": "Blue Harbor", "downloads": 45, "upload_date": "2024-04-01"},
          {"id": 8, "type": 2, "song": "River Waltz", "artist": "Stone Valley", "downloads": 30, "upload_date": "2024-04-12"},
          {"id": 9, "type": 4, "song": "Strings at half price", "artist": "Guitar Shop", "upload_date": "2024-04-20",
           "img": "$/ads/9.png", "url": "$/ads/9.html", "color": "#E91E63"},
          {"id": 10, "type": 4, "song": "Learn barre chords", "artist": "Guitar School", "upload_date": "2024-01-01",
           "img": "$/ads/10.png", "url": "$/ads/10.html"}],
         "texts": {
          "2": "Rain on the Roof - Blue Harbor\\nCapo 2\\n\\n[Verse]\\nG          D\\ne|-----3-----2-----|\\nB|---0-----3-------|\\nG|-0-----2---------|\\n",
          "5": "Night Train - Paper Lanterns\\nStandard tuning\\n\\n[Intro] Am F C G\\ne|-0---1---0---3---|\\nB|-1---1---1---0---|\\n",
          "8": "River Waltz - Stone Valley\\n3/4\\n\\nD   A   Bm   G\\nD|-0--0--0-|-2--2--2-|\\n"},
         "pages": {"3": 2, "6": 3},
         "goods": [
          {"id": 1, "name": "Phosphor bronze strings", "price": "39.00", "url": "$/shop/1.html",
           "pict_url": "$/shop/1.png", "small_images": ["$/shop/1a.png", "$/shop/1b.png"]},
          {"id": 2, "name": "Capo", "price": "25.50", "url": "$/shop/2.html",
           "pict_url": "$/shop/2.png", "small_images": ["$/shop/2a.png"]},
          {"id": 3, "name": "Picks, 12 pieces", "price": "9.90", "url": "$/shop/3.html",
           "pict_url": "$/shop/3.png", "small_images": ["$/shop/3a.png"]}],
         "passwords": {"1": "Xk2Jd8Qp3Yz", "2": "Bv7Lm4Tr9Qa", "3": "Hn5Wc1Ze6Ku"},
         "images": [{"id": 1, "picture": "$/shop/banner1.png"}, {"id": 2, "picture": "$/shop/banner2.png"}],
         "update": {"versionCode": 46, "url": "$/update/gtpso46.apk", "content": "Faster search\\nNew chord finder tunings"}}
        """;

    final String host;
    final JsonArray tabs, goods, images;
    final JsonObject texts, pages, passwords, update;
    final Map<String, byte[]> files = new HashMap<>();

    TabData(String host) {
        this.host = host;
        JsonObject data = JsonParser.parseString(JSON.replace("$/", "http://" + host)).getAsJsonObject();
        tabs = data.getAsJsonArray("tabs");
        texts = data.getAsJsonObject("texts");
        pages = data.getAsJsonObject("pages");
        goods = data.getAsJsonArray("goods");
        passwords = data.getAsJsonObject("passwords");
        images = data.getAsJsonArray("images");
        update = data.getAsJsonObject("update");
        Matcher named = Pattern.compile("\\$/([^\"]+)").matcher(JSON);
        while (named.find()) {
            String path = named.group(1);
            int seed = path.hashCode();
            files.put(path, path.endsWith(".png") ? png(48, 32, (x, y) -> seed & 0xffffff)
                    : path.endsWith(".html") ? ("<html><body><h1>" + path + "</h1></body></html>").getBytes(UTF_8)
                    : zip("release-notes.txt", update.get("content").getAsString()));
        }
        for (JsonElement tab : tabs) {
            JsonObject t = tab.getAsJsonObject();
            int id = t.get("id").getAsInt();
            if (t.get("type").getAsInt() == 1) {
                files.put("tabs/" + id + ".gp5", gp5(t.get("song").getAsString(), t.get("artist").getAsString()));
            }
            for (String page : pages(id)) {
                // a page of tablature: six dark string lines on white
                files.put(page, png(64, 48, (x, y) -> y % 8 == 4 ? 0x202020 : 0xffffff));
            }
        }
    }

    List<String> pages(int tabId) {
        List<String> paths = new ArrayList<>();
        int count = pages.has(String.valueOf(tabId)) ? pages.get(String.valueOf(tabId)).getAsInt() : 0;
        for (int page = 1; page <= count; page++) paths.add("pages/" + tabId + "/" + page + ".png");
        return paths;
    }

    // A Guitar Pro 5 file: one measure of quarter notes on one guitar track, frets taken from the song's name
    static byte[] gp5(String name, String artist) {
        TGSongManager manager = new TGSongManager();
        TGFactory factory = manager.getFactory();
        TGSong song = manager.newSong();
        song.setName(name);
        song.setArtist(artist);
        TGMeasure measure = song.getTrack(0).getMeasure(0);
        for (int i = 0; i < 4; i++) {
            TGBeat beat = factory.newBeat();
            beat.setStart(measure.getStart() + i * TGDuration.QUARTER_TIME);
            TGVoice voice = beat.getVoice(0);
            voice.getDuration().setValue(TGDuration.QUARTER);
            voice.setEmpty(false);
            TGNote note = factory.newNote();
            note.setString(1 + i % 6);
            note.setValue(name.charAt(i % name.length()) % 12);
            voice.addNote(note);
            measure.addBeat(beat);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TGSongWriterHandle handle = new TGSongWriterHandle();
        handle.setFactory(factory);
        handle.setSong(song);
        handle.setOutputStream(out);
        try {
            new GP5OutputStream(new GTPSettings()).write(handle);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // An RGB PNG of the given size with the colour of each pixel
    static byte[] png(int width, int height, IntBinaryOperator color) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflater.write(0);
                for (int x = 0; x < width; x++) {
                    int rgb = color.applyAsInt(x, y);
                    deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(UTF_8));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] zip(String entry, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
