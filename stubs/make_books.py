#!/usr/bin/env python3
"""Writes the book server stand-in's files into stubs/bookserver: the catalogue (a JSON array of
objects with "id" and "name"), <Language>/<name>.pdf for each catalogue book of a language, and
featured books under the names that the featured grids ask for. Each PDF is a small valid
one-page document that names its book. Run from the project root."""
import json, os

ROOT = "stubs/bookserver"
# Two books at the edges of each language's id range, and one outside every range.
CATALOGUE = [(1, "Seerat-un-Nabi", "Urdu"), (5000, "Namaz ka Tareeqa", "Urdu"),
             (5001, "Forty Hadith", "English"), (10000, "Stories of the Prophets", "English"),
             (10001, "Pillars of Islam", "Chinese"), (15000, "Quran Stories", "Chinese"),
             (15001, "Roza ke Masail", "Hindi"), (20000, "Hajj Guide", "Hindi"),
             (20001, "Riyad as-Salihin", "Arabic"), (25000, "Al-Adab al-Mufrad", "Arabic"),
             (25001, "Unlisted Book", None)]
FEATURED = ["Halat-e-Zindagi Hazrat Ayesha R.A.", "Gusal ka Tareeqa",
            "Jinnat Ka Badshah_english", "Karamat-e-Farooq-e-Azam_english",
            "Jinnat Ka Badshah_chinese", "Subha Baharan_chinese",
            "Aashiq-e-Akbar_hindi", "Jinnat Ka Badshah_hindi",
            "Ehtarame Muslim_arabic", "Faizane Shabe Baraat_arabic"]


def pdf(path, title):
    text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    stream = "BT /F1 14 Tf 20 50 Td (%s) Tj ET" % text
    objects = ["<< /Type /Catalog /Pages 2 0 R >>",
               "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
               "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 100] /Contents 4 0 R"
               " /Resources << /Font << /F1 5 0 R >> >> >>",
               "<< /Length %d >>\nstream\n%s\nendstream" % (len(stream), stream),
               "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out, offsets = "%PDF-1.4\n", []
    for number, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += "%d 0 obj\n%s\nendobj\n" % (number, body)
    xref = len(out)
    out += "xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    out += "".join("%010d 00000 n \n" % offset for offset in offsets)
    out += "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="latin-1") as f:
        f.write(out)


with open(os.path.join(ROOT, "IslamicBooks.json"), "w") as f:
    json.dump([{"id": str(i), "name": name} for i, name, _ in CATALOGUE], f, indent=1)
    f.write("\n")
for _, name, language in CATALOGUE:
    if language:
        pdf(os.path.join(ROOT, language, name + ".pdf"), name)
for name in FEATURED:
    pdf(os.path.join(ROOT, name + " IxneDor.pdf"), name)
