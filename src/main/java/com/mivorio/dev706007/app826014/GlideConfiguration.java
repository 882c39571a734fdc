package com.mivorio.dev706007.app826014;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public void a(final f_2 builder) {
        // Sets PREFER_ARGB_8888 as the decode format on the builder passed in.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
