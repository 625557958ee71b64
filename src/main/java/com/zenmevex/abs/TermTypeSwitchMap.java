package com.zenmevex.abs;
