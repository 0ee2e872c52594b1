#!/bin/sh
# Writes a plain placeholder PNG for missing art: one solid rounded shape with a word on it.
# Usage (from the project root): tools/placeholder.sh NAME "WORD" COLOUR [WIDTHxHEIGHT]
size=${4:-160x56}
w=${size%x*}; h=${size#*x}
/usr/bin/convert -size "$size" xc:none -fill "$3" -draw "roundrectangle 0,0,$((w-1)),$((h-1)),10,10" \
  -fill white -font DejaVu-Sans-Bold -pointsize $((h*2/5)) -gravity center -annotate 0 "$2" \
  "res/drawable/$1.png"
