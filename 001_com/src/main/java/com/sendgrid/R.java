package com.sendgrid;

public final class R
{
    private R()
    { }
}
