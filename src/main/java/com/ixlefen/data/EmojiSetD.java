package com.ixlefen.data;

import com.cynotro.jiji.R;

/**
 * Emoji set D: faces. Each item is one Unicode code point and its icon.
 */
public class EmojiSetD {
    public static final EmojiItem[] DATA = {
            EmojiItem.fromResource(R.drawable.emoji_1f600, 0x1F600),
            EmojiItem.fromResource(R.drawable.emoji_1f601, 0x1F601),
            EmojiItem.fromResource(R.drawable.emoji_1f602, 0x1F602),
            EmojiItem.fromResource(R.drawable.emoji_1f603, 0x1F603),
            EmojiItem.fromResource(R.drawable.emoji_1f604, 0x1F604),
            EmojiItem.fromResource(R.drawable.emoji_1f605, 0x1F605),
            EmojiItem.fromResource(R.drawable.emoji_1f606, 0x1F606),
            EmojiItem.fromResource(R.drawable.emoji_1f609, 0x1F609),
            EmojiItem.fromResource(R.drawable.emoji_1f60a, 0x1F60A),
            EmojiItem.fromResource(R.drawable.emoji_1f60b, 0x1F60B),
            EmojiItem.fromResource(R.drawable.emoji_1f60c, 0x1F60C),
            EmojiItem.fromResource(R.drawable.emoji_1f60d, 0x1F60D),
            EmojiItem.fromResource(R.drawable.emoji_1f60e, 0x1F60E),
            EmojiItem.fromResource(R.drawable.emoji_1f60f, 0x1F60F),
            EmojiItem.fromResource(R.drawable.emoji_1f610, 0x1F610),
            EmojiItem.fromResource(R.drawable.emoji_1f612, 0x1F612),
            EmojiItem.fromResource(R.drawable.emoji_1f613, 0x1F613),
            EmojiItem.fromResource(R.drawable.emoji_1f614, 0x1F614),
            EmojiItem.fromResource(R.drawable.emoji_1f616, 0x1F616),
            EmojiItem.fromResource(R.drawable.emoji_1f618, 0x1F618),
            EmojiItem.fromResource(R.drawable.emoji_1f61a, 0x1F61A),
            EmojiItem.fromResource(R.drawable.emoji_1f61c, 0x1F61C),
            EmojiItem.fromResource(R.drawable.emoji_1f61d, 0x1F61D),
            EmojiItem.fromResource(R.drawable.emoji_1f61e, 0x1F61E),
            EmojiItem.fromResource(R.drawable.emoji_1f620, 0x1F620),
            EmojiItem.fromResource(R.drawable.emoji_1f621, 0x1F621),
            EmojiItem.fromResource(R.drawable.emoji_1f622, 0x1F622),
            EmojiItem.fromResource(R.drawable.emoji_1f623, 0x1F623),
            EmojiItem.fromResource(R.drawable.emoji_1f624, 0x1F624),
            EmojiItem.fromResource(R.drawable.emoji_1f625, 0x1F625)
    };
}
