#!/usr/bin/env python3
"""Writes res/values/public.xml, which pins every resource defined under res/ to its id in R.java,
and res/values/ids.xml, which declares the ids the layouts add (aapt wants public ids declared).

Run from the project root after adding a resource: python3 tools/public-xml.py
"""
import os, re, sys

r = open("src/main/java/com/soldevio/R.java").read()
ids = {}
for kind, body in re.findall(r"static final class (\w+)\s*\{(.*?)\n\t\}", r, re.S):
    for name, value in re.findall(r"int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})", body):
        ids[(kind, name)] = value.lower()

defined = set()
values_tags = {"string": "string", "string-array": "array", "array": "array", "integer-array": "array",
               "color": "color", "dimen": "dimen", "style": "style", "integer": "integer", "attr": "attr"}
for folder in sorted(os.listdir("res")):
    kind = folder.split("-")[0]
    for f in sorted(os.listdir(os.path.join("res", folder))):
        text = open(os.path.join("res", folder, f), "rb").read().decode("utf-8", "replace")
        for name in re.findall(r"@\+id/(\w+)", text):
            defined.add(("id", name))
        if kind == "values":
            if f in ("public.xml", "ids.xml"):
                continue
            for tag, name in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", text):
                if tag in values_tags:
                    defined.add((values_tags[tag], name))
            for name in re.findall(r"<item\s+type=\"id\"\s+name=\"(\w+)\"", text):
                defined.add(("id", name))
        else:
            defined.add((kind, f.split(".")[0]))

out, missing = [], []
for kind, name in sorted(defined):
    key = (kind, name.replace(".", "_"))
    if key in ids:
        out.append('\t<public type="%s" name="%s" id="%s"/>' % (kind, name, ids[key]))
    else:
        missing.append("%s/%s" % key)
with open("res/values/public.xml", "w") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/public-xml.py from R.java -->\n<resources>\n" + "\n".join(out) + "\n</resources>\n")
with open("res/values/ids.xml", "w") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Written by tools/public-xml.py -->\n<resources>\n" + "".join(
        '\t<item type="id" name="%s"/>\n' % n for k, n in sorted(defined) if k == "id") + "</resources>\n")
if missing:
    sys.exit("not in R.java: " + ", ".join(missing))
