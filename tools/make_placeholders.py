#!/usr/bin/env python3
"""Writes the app's missing art as plain placeholders: one solid-coloured PNG per drawable that
the code names, into src/main/res/drawable. Covers and app icons each get their own hue, so they
can be told apart; the favourite heart is grey when off and red when on. Run from the project root."""
import colorsys, struct, zlib

COVERS = ["ic_%d" % i for i in range(1, 11)] + ["english_%d" % i for i in range(1, 11)] + [
    "chinese_%d" % i for i in range(10)] + [
    "aashiq_e_akbar_hindi", "jinnat_ka_badshah_hindi", "karamat_e_shair_e_khuda_hindi",
    "subha_baharan_hindi", "afowo_darguzar_ki_fazeelat_hindi", "anmol_heere_hindi",
    "bure_khatme_ke_asbab_hindi", "main_sudhrna_chahta_hon_hindi", "samundari_gumbad_hindi",
    "zulam_ka_injam_hindi", "ehtarame_muslim_arabic", "faizane_shabe_baraat_arabic",
    "hajj_aur_umre_ka_mukhtasar_tareeqa_arabic", "khamosh_shehzada_arabic",
    "madina_ki_machli_arabic", "neki_ki_dawat_arabic"]
APPS = ["jeeto_inaam_ghar", "surah_taha_mp3", "surah_al_baqrah", "candle_torch",
        "ayatul_kursi_with_mp3", "darood_tanjeena", "donation_queries", "shaban_ke_fazail",
        "surah_al_fath", "surah_muzammil", "surah_kahf", "surah_ikhlas", "surah_as_sajdah",
        "surah_ar_rahman_mp3", "remember_things", "surah_ar_rahman", "surah_yaseen", "surah_mulk",
        "surah_maryam_mp3", "surah_waqiah", "surah_yusuf_mp3", "surah_muhammad",
        "volume_for_android", "kq_dishes"]


def png(path, width, height, rgb):
    row = b"\0" + bytes(rgb) * width
    chunk = lambda kind, data: (struct.pack(">I", len(data)) + kind + data
                                + struct.pack(">I", zlib.crc32(kind + data)))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n"
                + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(row * height)) + chunk(b"IEND", b""))


def hue(i, n, light):
    return [round(255 * c) for c in colorsys.hsv_to_rgb(i / n, 0.7, light)]


for i, name in enumerate(COVERS):  # book covers: portrait, alternating two brightnesses
    png("src/main/res/drawable/%s.png" % name, 60, 80, hue(i, len(COVERS), 0.95 - 0.3 * (i % 2)))
for i, name in enumerate(APPS):  # app icons: square
    png("src/main/res/drawable/%s.png" % name, 64, 64, hue(i + 0.5, len(APPS), 0.8))
png("src/main/res/drawable/ic_launcher.png", 48, 48, (0, 128, 64))
png("src/main/res/drawable/favorite.png", 32, 32, (190, 190, 190))
png("src/main/res/drawable/ic_action_favorite_pressed.png", 32, 32, (220, 20, 40))
