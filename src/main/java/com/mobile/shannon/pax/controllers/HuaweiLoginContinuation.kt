package com.mobile.shannon.pax.controllers
