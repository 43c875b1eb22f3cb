package com.renlevia.infiniti.connect.activities
