#!/usr/bin/env python3
"""Writes the fssdk_config asset from plain settings JSON, in the format XorCipher.xorDecode reads.

  python3 tools/fssdk_config.py tools/fssdk_config.json > src/main/assets/fssdk_config

Each plain byte p becomes the pair (r, p ^ r), r from a fixed-seed generator (so the output is
reproducible); the pairs are then XORed with the 32 characters of KeyDerivation.derive(key)
(lower-case MD5 hex of the key FusionConfigHelper passes), repeating.
"""
import hashlib
import random
import sys

KEY = "CONFIG_KEY_PLACEHOLDER"

plain = open(sys.argv[1], "rb").read()
derivation = hashlib.md5(KEY.encode("utf-8")).hexdigest().lower().encode()
rnd = random.Random(0)
pairs = bytearray()
for p in plain:
    r = rnd.randrange(256)
    pairs += bytes((r, p ^ r))
sys.stdout.buffer.write(bytes(b ^ derivation[i % 32] for i, b in enumerate(pairs)))
