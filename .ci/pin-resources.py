#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml) so that aapt gives every resource the
project defines the id the first commit's R.java holds. Run after adding or removing a resource."""
import os, re, sys

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
res = os.path.join(root, "src/main/res")
rjava = open(os.path.join(root, "src/main/java/com/prisaria/love/R.java"), encoding="utf-8").read()

ids = {}
for block in re.finditer(r"static final class (\w+) \{(.*?)\n\t\}", rjava, re.S):
    if block.group(1) == "styleable":
        continue
    for name, value in re.findall(r"int (\w+) = (0x[0-9a-f]+|\d+);", block.group(2)):
        ids[(block.group(1), name)] = int(value, 0)

defined, id_names = set(), set()
VALUE_TAGS = {"string": "string", "color": "color", "string-array": "array", "dimen": "dimen",
              "style": "style", "integer": "integer", "bool": "bool", "plurals": "plurals", "attr": "attr"}
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for file in sorted(os.listdir(os.path.join(res, folder))):
        text = open(os.path.join(res, folder, file), encoding="utf-8", errors="replace").read()
        if kind == "values":
            if file in ("public.xml", "ids.xml"):
                continue
            for tag, name in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", text):
                if tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], name))
            for type_, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"(\w+)\"", text):
                defined.add((type_, name))
        else:
            defined.add((kind, file.split(".")[0]))
            id_names.update(re.findall(r"@\+id/(\w+)", text))
defined.update(("id", name) for name in id_names)

missing = sorted(k for k in defined if k not in ids)
if missing:
    sys.exit("not in R.java (add each at a free id of its type): %s" % missing)
out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
out += ['    <public type="%s" name="%s" id="0x%08x"/>' % (t, n, ids[(t, n)]) for t, n in sorted(defined)]
open(os.path.join(res, "values/public.xml"), "w").write("\n".join(out + ["</resources>", ""]))
out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
out += ['    <item type="id" name="%s"/>' % n for n in sorted(id_names)]
open(os.path.join(res, "values/ids.xml"), "w").write("\n".join(out + ["</resources>", ""]))
