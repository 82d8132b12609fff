package cz.dalbevan.razer.chroma.spring.service
